package com.brirotro.sdk.open.evnet;

import com.brirotro.sdk.model.Device;

/**
 * Posted on the event bus while the SDK writes the phone's time zone to a patch.
 */
public class TimezoneSyncEvent {
    public static final String START = "start";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";

    public Device device;
    public String state;
    public int code;
    public String message;

    public static TimezoneSyncEvent onStart(Device device) {
        TimezoneSyncEvent event = new TimezoneSyncEvent();
        event.device = device;
        event.state = START;
        return event;
    }

    public static TimezoneSyncEvent onSuccess(Device device) {
        TimezoneSyncEvent event = onStart(device);
        event.state = SUCCESS;
        return event;
    }

    public static TimezoneSyncEvent onError(Device device, int code, String message) {
        TimezoneSyncEvent event = onStart(device);
        event.state = ERROR;
        event.code = code;
        event.message = message;
        return event;
    }
}
