package com.brirotro.sdk.event;

/** A device's state report. */
public class DeviceStateEvent {
}
