package com.brirotro.sdk.model;

import java.io.Serializable;

/**
 * A rhythm event found in a device's data: its kind, when it started and ended, and the mean heart
 * rate over it.
 */
public class Event implements Serializable {

    public enum EventType {
        AFib, Pause, Tachycardia, Bradycardia
    }

    public enum Tag {
        Auto, Manual
    }

    public long eventId;
    public Device device;
    public boolean flash;
    public EventType eventType;
    public Tag tag = Tag.Auto;
    public long startTime;
    public long endTime;
    public double avgHeartRate;

    public long getEventId() {
        return eventId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getAvgHeartRate() {
        return avgHeartRate;
    }
}
