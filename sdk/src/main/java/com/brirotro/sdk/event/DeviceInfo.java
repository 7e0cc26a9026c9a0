package com.brirotro.sdk.event;

/** The device's information a wearable reports. */
public class DeviceInfo {
}
