package com.brirotro.sdk.repository.local.database.room;

import java.io.Serializable;

/**
 * Row of the v200_record_time table: a record time already received from a device.
 */
public class V200RecordTimeRoom implements Serializable {
    public String deviceId;
    public long recordTime;

    public V200RecordTimeRoom() {
    }

    public V200RecordTimeRoom(String deviceId, long recordTime) {
        this.deviceId = deviceId;
        this.recordTime = recordTime;
    }
}
