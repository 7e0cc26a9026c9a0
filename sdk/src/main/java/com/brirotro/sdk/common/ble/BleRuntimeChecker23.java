package com.brirotro.sdk.common.ble;

/**
 * Codes of the location checks that scans need from Android 6 on.
 */
public class BleRuntimeChecker23 extends BleRuntimeChecker18 {
    public static final int NO_LOCATION_PERMISSION = 3008;
    public static final int LOCATION_NOT_ENABLED = 3009;
}
