/*
 * Records one OTA event for a device: its mac, one of the four event name constants, and the
 * creation time in milliseconds taken in the constructor. toString gives a readable form for logs.
 */
package com.brirotro.sdk.ota;

/**
 * OTA
 */
public class OtaEvent {
    public static final String START_EVENT = "OTA_START";
    public static final String COMPLETE_EVENT = "OTA_COMPLETE";
    public static final String CANCEL_EVENT = "OTA_CANCEL";
    public static final String ERROR_EVENT = "OTA_ERROR";

    public String mac;
    public String event;
    public long time;

    public OtaEvent(String mac, String event) {
        this.mac = mac;
        this.event = event;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "OTAEvent{" +
                "mac='" + mac + '\'' +
                ", event='" + event + '\'' +
                ", time=" + time +
                '}';
    }
}
