package com.brirotro.sdk.common.ble.utils;

import com.brirotro.sdk.common.utils.log.LogUtils;

/**
 * The log of the BLE layer, under the tag "Bluetooth".
 */
public class BluetoothLog {
    private static final String TAG = "Bluetooth";

    public static void v(String msg) {
        LogUtils.v(TAG, msg);
    }

    public static void i(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void w(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void e(Throwable t) {
        LogUtils.e(TAG, t);
    }
}
