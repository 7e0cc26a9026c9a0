/*
 * Static file-store helpers that upload a local file as multipart, post a file id to get its
 * download address, or GET any URL; results arrive only through the given callback.
 */
package com.pellavex.heartpro.core.http;

import com.support.util.okhttp.OkHttpUtils;
import com.support.util.okhttp.callback.Callback;

import java.io.File;

public class HttpPostApi {

    public static void uploadFile(String filePath, String certificate, Callback callback) {
        File file = new File(filePath);
        // The file name serves as both the request tag and the multipart filename; the certificate
        // goes as a header here but as a form field in getFileDownUrl.
        HttpUtil.postFile("http://203.0.113.10:8082/filestoreageMvc/filestoreage/addFile", file.getName(), "file", file.getName(), file, certificate, callback);
    }

    public static void getFileDownUrl(String fileId, String certificate, Callback callback) {
        OkHttpUtils.post().url("http://203.0.113.10/filestoreageMvc/filestoreage/file").addParams("fileId", fileId).addParams("certificate", certificate).build().execute(callback);
    }

    public static void downFile(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

}
