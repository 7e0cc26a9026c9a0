/*
 * Gives the BP5C device its own log tag and otherwise inherits all behaviour from
 * BP5SDeviceMaster.
 */
package com.brirotro.sdk.device;

import android.content.Context;

import com.brirotro.sdk.model.Device;

public class Bp5cDeviceMaster extends BP5SDeviceMaster {

    public final static String LOG_TAG = "DeviceMaster_BP5C";

    public Bp5cDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }
}
