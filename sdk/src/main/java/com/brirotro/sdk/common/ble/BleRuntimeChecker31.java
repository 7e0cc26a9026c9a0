package com.brirotro.sdk.common.ble;

/**
 * Codes of the scan and connect permissions of Android 12 on.
 */
public class BleRuntimeChecker31 extends BleRuntimeChecker23 {
    public static final int NO_BLUETOOTH_SCAN_PERMISSION = 3010;
    public static final int NO_BLUETOOTH_CONNECT_PERMISSION = 3011;
}
