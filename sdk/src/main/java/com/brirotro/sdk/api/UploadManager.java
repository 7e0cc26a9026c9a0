package com.brirotro.sdk.api;

import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.repository.device.UploaderStrategy;

/**
 * An uploader of stored data: init, then start its loop; stop ends it.
 */
public interface UploadManager {

    void init(Context context, UploaderStrategy strategy);

    default void start() {
    }

    default void stop() {
    }

    default void destroy() {
        stop();
    }

    /**
     * Asks the cloud for a new token; force skips the token still held.
     */
    default void refreshToken(Callback callback, boolean force) {
        DataRtsUploader.getInstance().refreshToken(callback, force);
    }
}
