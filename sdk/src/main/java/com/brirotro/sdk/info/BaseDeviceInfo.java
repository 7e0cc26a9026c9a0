package com.brirotro.sdk.info;

/** One piece of device information, as the text getInfo reports. */
public abstract class BaseDeviceInfo {

    public abstract String getInfo();
}
