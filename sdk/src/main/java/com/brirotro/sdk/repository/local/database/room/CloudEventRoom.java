package com.brirotro.sdk.repository.local.database.room;

import java.io.Serializable;

/**
 * Row of the cloud_event table: one cloud event (JSON in event) of a sensor, kept until
 * SubjectUploader has sent it. id 0 lets the database number a new row.
 */
public class CloudEventRoom implements Serializable {
    public long id;
    public String sensorId;
    public String type;
    public String event;

    public CloudEventRoom() {
    }

    public CloudEventRoom(String sensorId, String type, String event) {
        this.sensorId = sensorId;
        this.type = type;
        this.event = event;
    }
}
