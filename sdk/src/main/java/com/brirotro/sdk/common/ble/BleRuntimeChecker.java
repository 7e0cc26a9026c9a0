package com.brirotro.sdk.common.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks that BLE can run: the hardware, the permissions of the system's level (see the
 * BleRuntimeChecker18/23/31 codes) and an enabled adapter. CHECK_RESULT_OK when all pass.
 */
public class BleRuntimeChecker {
    public static final int CHECK_RESULT_OK = 0;
    public static final int NOT_SUPPORT_BLE = 3001;
    public static final int NO_BLUETOOTH_PERMISSION = 3002;
    public static final int NO_BLUETOOTH_ADMIN_PERMISSION = 3003;
    public static final int BLUETOOTH_NOT_AVAILABLE = 3004;
    public static final int BLUETOOTH_NOT_ENABLED = 3005;

    public static int checkBleRuntime(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return NOT_SUPPORT_BLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!granted(context, Manifest.permission.BLUETOOTH_SCAN)) {
                return BleRuntimeChecker31.NO_BLUETOOTH_SCAN_PERMISSION;
            }
            if (!granted(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                return BleRuntimeChecker31.NO_BLUETOOTH_CONNECT_PERMISSION;
            }
        } else {
            if (!granted(context, Manifest.permission.BLUETOOTH)) {
                return NO_BLUETOOTH_PERMISSION;
            }
            if (!granted(context, Manifest.permission.BLUETOOTH_ADMIN)) {
                return NO_BLUETOOTH_ADMIN_PERMISSION;
            }
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            return BLUETOOTH_NOT_AVAILABLE;
        }
        if (!adapter.isEnabled()) {
            return BLUETOOTH_NOT_ENABLED;
        }
        return CHECK_RESULT_OK;
    }

    static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
