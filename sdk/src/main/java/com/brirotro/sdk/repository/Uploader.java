/*
 * Passes storage, counting and listener calls straight through to shared singletons and static
 * helpers: saves go to DatabaseManager's static methods, counts come from its vital data DAO, and
 * the upload listener is kept on the DataUploader instance. Uploader holds no state itself, so
 * every instance sees the same stored rows and the same listener.
 */
package com.brirotro.sdk.repository;

import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.open.repository.UploadListener;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.V200RecordTimeRoom;
import com.brirotro.sdk.upload.DataUploader;

public class Uploader {

    /**
     * Each key's string value equals its own constant name.
     */
    public static final String key_urlRegisterSubject = "key_urlRegisterSubject";
    public static final String key_urlBindSubject = "key_urlBindSubject";
    public static final String key_urlGetToken = "key_urlGetToken";
    public static final String key_urlDataEvent = "key_urlDataEvent";
    public static final String key_urlConnectEvent = "key_urlConnectEvent";

    public void postDataSaveEvent(VitalData... vitalData) {
        DatabaseManager.saveVitalData(vitalData);
    }

    public void postDataSaveRecordTime(V200RecordTimeRoom... recordData) {
        DatabaseManager.saveRecordTimes(recordData);
    }

    public long getRemainCount() {
        return DatabaseManager.getInstance().getVitalDataDao().getCount();
    }

    public long getRemainCount(String mac) {
        return DatabaseManager.getInstance().getVitalDataDao().getCount(mac);
    }

    public void setListener(UploadListener listener) {
        DataUploader.getInstance().setListener(listener);
    }

    public UploadListener getListener() {
        return DataUploader.getInstance().getListener();
    }

}
