package com.brirotro.sdk.model.cloud;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * An event the SDK reports to the cloud: a user event or a sensor event (Connect, Disconnect,
 * LeadOff, BatteryLow, FlashClear, ...) of one sensor, with the subject wearing it and the time.
 */
public class CloudEvent implements Serializable {

    /**
     * The stored row, 0 while the event is not stored.
     */
    public transient long id;
    public String type;
    public String subtype;
    public String sensorId;
    public String subjectId;
    public long recordTime;
    public long connectTime = -1;
    public int manual;
    public int timezone;
    public String timezoneName;

    public CloudEvent setType(String type) {
        this.type = type;
        return this;
    }

    public CloudEvent setSubtype(String subtype) {
        this.subtype = subtype;
        return this;
    }

    public CloudEvent setSensorId(String sensorId) {
        this.sensorId = sensorId;
        return this;
    }

    public CloudEvent setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public CloudEvent setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public CloudEvent setConnectTime(long connectTime) {
        this.connectTime = connectTime;
        return this;
    }

    public CloudEvent setManual(int manual) {
        this.manual = manual;
        return this;
    }

    /**
     * The phone's offset from UTC now, in seconds.
     */
    public CloudEvent setTimezone() {
        this.timezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        return this;
    }

    public CloudEvent setTimezoneName() {
        this.timezoneName = TimeZone.getDefault().getID();
        return this;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSensorId() {
        return sensorId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    /**
     * A field by its name: "recordTime" and "connectTime" as Long, the others as they are; null for
     * an unknown name or a time never set.
     */
    public Object getValue(String key) {
        switch (key) {
            case "recordTime":
                return recordTime > 0 ? recordTime : null;
            case "connectTime":
                return connectTime > 0 ? connectTime : null;
            case "type":
                return type;
            case "subtype":
                return subtype;
            case "sensorId":
                return sensorId;
            case "subjectId":
                return subjectId;
            default:
                return null;
        }
    }

    /**
     * The kind of device a sensor id names, by the prefixes the scanner gives names.
     */
    public static String getConnectEventDeviceType(String sensorId) {
        if (sensorId == null) {
            return "Unknown";
        }
        if (sensorId.startsWith("BP")) {
            return "BP";
        }
        if (sensorId.startsWith("O2")) {
            return "SpO2";
        }
        if (sensorId.startsWith("Temp")) {
            return "Temperature";
        }
        if (sensorId.startsWith("GL")) {
            return "Glucose";
        }
        if (sensorId.startsWith("WS")) {
            return "Scale";
        }
        if (sensorId.startsWith("SP")) {
            return "Spirometer";
        }
        return "ECG";
    }
}
