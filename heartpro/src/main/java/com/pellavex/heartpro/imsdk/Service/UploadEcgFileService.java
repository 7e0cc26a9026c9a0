/*
 * Scans the ECG file folder on each queued task and uploads finished CSV files one by one,
 * skipping the file named by hrSaveFile. Each one is zipped, put into object storage through
 * App.oss, and then reported to a server with a presigned URL. The zip is removed as soon as its
 * upload finishes. The CSV is removed only when notifyUploaded returns true. uploadList holds the
 * paths currently in progress.
 */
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

public class UploadEcgFileService extends WorkQueue {
    /**
     * Absolute paths currently uploading; each path is added before its upload and removed after
     * it, on success or failure.
     */
    List<String> uploadList = new ArrayList<>();
    File folder = new File(Constants.ECG_FILE_DIR_PATH);

    private UploadEcgFileService() {}

    public static UploadEcgFileService getInstance()
    {
        return UploadEcgFileService.SingletonHolder.uploadEcgFileService;
    }

    private static class SingletonHolder
    {
        static UploadEcgFileService uploadEcgFileService = new UploadEcgFileService();
    }

    /**
     * The task object is ignored; every call rescans the whole folder.
     */
    @Override
    public void processTask(Object task) throws InterruptedException
    {

        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String name=file.getName();
                String ext=name.substring(name.lastIndexOf(".")+1);
                // Example: "rec.csv" gives "csv"; with no dot, lastIndexOf is −1 and ext is the
                // whole name, so the file is not uploaded.
                System.out.println(ext);
                // 跳过正在写入的文件
                if("csv".equals(ext)&&(App.getInstance().hrSaveFile==null||!file.getAbsolutePath().equals(App.getInstance().hrSaveFile.getAbsolutePath()))) {
                    // Meeting an in-progress path stops the loop, and the remaining files wait for
                    // the next task.
                    if (uploadList.contains(file.getAbsolutePath())) {
                        break;
                    } else {
                        uploadList.add(file.getAbsolutePath());
                        try {
                            // Any exception from compression, upload or presigning reaches the
                            // catches below, so the CSV is kept.
                            File zipFile = ZipCompression.compressCsv(file);
                            PutObjectRequest put = new PutObjectRequest("8928312837747562323251", zipFile.getName(),
                                    zipFile.getAbsolutePath());
                            PutObjectResult putResult = App.oss.putObject(put);

                            String resourceUrl = App.oss.presignPublicObjectURL(
                                    "8928312837747562323251", zipFile.getName());
                            // The zip is deleted before the notify call, so a retry compresses the
                            // CSV again.
                            zipFile.delete();
                            Log.e("zipUpload", "上传成功" + putResult.getETag());
                            // 通知成功后才删除本地文件，失败时保留以便下次重试
                            if (notifyUploaded(zipFile.getName(), resourceUrl)) {
                                file.delete();
                            }
                        } catch (ClientException e) {
                            e.printStackTrace();
                            Log.e("zipUpload", "上传失败");
                        } catch (ServiceException e) {
                            e.printStackTrace();
                            Log.e("zipUpload", "上传失败");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("zipUpload", "上传失败");
                        }
                        // Reached after success and after every catch, so the path can be picked
                        // up again.
                        uploadList.remove(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Calls notifyUploaded and drops its boolean result, so it never throws.
     */
    void ecgMinCsvUploadNotify(String fileName,String fileUrl)
    {
        notifyUploaded(fileName, fileUrl);
    }

    /**
     * Returns true only when doPost gives a non-null response; a null response or any exception is
     * logged and returns false.
     */
    private boolean notifyUploaded(String fileName, String fileUrl)
    {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("fileName", fileName);
            params.put("fileUrl", fileUrl);
            if (HttpUtil.doPost("http://203.0.113.10:8081/appMvc/ecgMinCsvUploadNotify", params) == null) {
                throw new IOException("ecgMinCsvUploadNotify");
            }
            Log.e("ecgMinCsvUploadNotify", "成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ecgMinCsvUploadNotify", "失败");
            return false;
        }
    }
}
