package com.brirotro.sdk.common.ble;

/**
 * Codes of the storage checks (the SDK's log files).
 */
public class BleRuntimeChecker18 extends BleRuntimeChecker {
    public static final int SDCARD_NOT_AVAILABLE = 3006;
    public static final int NO_SDCARD_PERMISSION = 3007;
}
