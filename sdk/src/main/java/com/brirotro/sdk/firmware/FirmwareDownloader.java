/*
 * Downloads a firmware file over HTTP with OkHttp into a local folder and reports start, percent
 * progress and the outcome to a DownloadListener. checkFirmware only forwards to FirmwareChecker.
 * The download runs synchronously, so every listener callback fires on the calling thread.
 */
package com.brirotro.sdk.firmware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FirmwareDownloader {

    public static void checkFirmware(FirmwareUpgradeConfig config , FirmwareListeners.UpgradeCheckListener listener){
        FirmwareChecker.check(config, listener);
    }

    /**
     * Blocks until the whole body is written or an error occurs, so it must run off the Android
     * main thread, where network calls are rejected.
     */
    public static void downloadFirmware(String url, String folderPath, String fileName, FirmwareListeners.DownloadListener listener) {
        int percentage;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        InputStream is = null;
        FileOutputStream fos = null;
        Response response = null;

        // An existing file at this path is overwritten, because the FileOutputStream below is
        // opened without append.
        String filePath = folderPath + File.separator + fileName;
        try {

            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            listener.onStart();
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                long total = body.contentLength();
                long sum = 0;
                is = body.byteStream();
                fos = new FileOutputStream(filePath);
                byte[] buf = new byte[512];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // Example: 256 of 1024 bytes gives 25600 / 1024.0 = 25. Progress therefore
                        // moves in whole percents and can repeat the same value across several
                        // 512-byte reads.
                        percentage = Math.round(sum * 100 / (total * 1.0f));

                        listener.onProgress(percentage);
                    }
                }

                fos.close();
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }
}
