package com.brirotro.sdk.repository.local.database.room;

import java.io.Serializable;

/**
 * Row of the log_event table: one SDK event (connection, command, lead change, ...) of a device,
 * kept until LogUploader has sent it; a row is found by its timestamp and eventType.
 */
public class LogEvent implements Serializable {
    public long timestamp;
    public String deviceID;
    public String eventType;
    public String deviceName;
    public String commandType;
    public String cmdError;
    public String cmdMsg;
    public boolean leadStatus;
    public String extras;

    public LogEvent() {
    }
}
