/*
 * Holds the log tag that DeviceConnection reuses as its TAG.
 */
package com.brirotro.sdk.device;

public class DeviceMasterConfig {

    public static final String TAG = "DeviceMaster";

}
