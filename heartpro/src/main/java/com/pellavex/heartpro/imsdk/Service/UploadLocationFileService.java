package com.pellavex.heartpro.imsdk.Service;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.core.util.HttpUtil;
import com.pellavex.heartpro.core.util.ZipCompression;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every task, whatever its payload, rescans the location directory. Each finished csv file is
 * zipped, put to OSS, reported to the server, and then deleted locally.
 */
public class UploadLocationFileService extends WorkQueue {

    public static UploadLocationFileService getInstance() {
        return SingletonHolder.uploadEcgFileService;
    }


    private UploadLocationFileService() {
    }

    List<String> uploadList=new ArrayList<>();
    @Override
    public void processTask(Object obj) throws InterruptedException {
        File file = new File(Constants.LOCATION_FILE_DIR_PATH);
        File[] files = file.listFiles();
        if(files!=null&&files.length>0){
            for (File fi:files){
                String filename = fi.getName();
                // A name with no dot has lastIndexOf -1, so the whole name becomes the suffix (for
                // example "track") and the file is skipped.
                String suffix = filename.substring(filename.lastIndexOf(".") + 1);//获取文件后缀
                System.out.println(suffix);
                //只上传当前未在写入的csv文件
                if("csv".equals(suffix)&&(App.getInstance().locationSaveFile==null||!fi.getAbsolutePath().equals(App.getInstance().locationSaveFile.getAbsolutePath()))) {
                    // return ends the whole scan, not just this file.
                    if(uploadList.contains(fi.getAbsolutePath())){
                        return;
                    }
                    uploadList.add(fi.getAbsolutePath());
                    //压缩文件、上传文件、删除本地（不用压缩的文件）
                    try {
                        File sourceFile = ZipCompression.compress(fi);

                        // The object key is the zip's file name, so a later zip with the same name
                        // replaces it.
                        PutObjectRequest put = new PutObjectRequest("gps-offline-01-20170620", sourceFile.getName(), sourceFile.getAbsolutePath());

                        PutObjectResult putResult = App.oss.putObject(put);

                        String url = App.oss.presignPublicObjectURL("gps-offline-01-20170620", sourceFile.getName());
                        // The zip is deleted only after putObject returns and the URL is built. On
                        // any exception the csv stays and is picked up by a later task.
                        sourceFile.delete();
                        Log.e("zipUpload", "上传成功" + putResult.getETag());
                        // The csv is deleted only after the server has been notified; if the
                        // notification fails, the csv stays and is sent again by a later task.
                        if (postUploadNotify(sourceFile.getName(), url)) {
                            fi.delete();
                        }
                    } catch (ClientException e) {
                        // 本地异常如网络异常等
                        e.printStackTrace();
                        Log.e("zipUpload", "上传失败");
                    } catch (ServiceException e) {
                        // 服务异常
                        e.printStackTrace();
                        Log.e("zipUpload", "上传失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("zipUpload", "上传失败");
                    }
                    // Runs after both success and failure.
                    uploadList.remove(fi.getAbsolutePath());
                }
            }
        }
    }

    void gpsCsvUploadNotify( String fileName,String fileUrl){
        postUploadNotify(fileName, fileUrl);
    }

    private boolean postUploadNotify(String fileName, String fileUrl) {
        try {
            Map<String,String> mapParam=new HashMap<String,String>();
            mapParam.put("fileName",fileName);
            mapParam.put("fileUrl",fileUrl);
            if (HttpUtil.doPost("http://203.0.113.10:8081/appMvc/gpsCsvUploadNotify",mapParam) == null) {
                throw new IOException("gpsCsvUploadNotify");
            }
            Log.e("gpsCsvUploadNotify","成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gpsCsvUploadNotify","失败");
            return false;
        }
    }

    private static class SingletonHolder {
        static UploadLocationFileService uploadEcgFileService = new UploadLocationFileService();
    }
}
