/*
 * Facade over upload state: the listener is read from and written to the DataUploader singleton,
 * and remaining counts come from the vital data table of the DatabaseManager singleton, either
 * overall or for one device id.
 */
package com.brirotro.sdk.open.repository;

import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.upload.DataUploader;

public class UploadViewer {


    /**
     * Get upload listener
     */
    public UploadListener getListener() {
        return DataUploader.getInstance().getListener();
    }

    /**
     * Get the total count of data remaining to upload
     */
    public long getRemainCount() {
        return DatabaseManager.getInstance().getVitalDataDao().getCount();
    }

    public void setListener(UploadListener listener) {
        DataUploader.getInstance().setListener(listener);
    }

    public long getRemainCount(String deviceId) {
        return DatabaseManager.getInstance().getVitalDataDao().getCount(deviceId);
    }
}
