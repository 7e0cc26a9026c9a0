/*
 * Returns a bracketed tag for the first failed check, tried in this order: Bluetooth switch,
 * Bluetooth admin permission, GPS switch, fine-location permission. Returns an empty string when
 * all checks pass.
 */
package com.brirotro.sdk.log;

import com.brirotro.sdk.util.SystemUtils2;

public class ConnectionStatusText {

    public static String getStatusText() {
        if (!SystemUtils2.isBluetoothEnabled()) {
            return "[蓝牙开关:关]";
        }
        if (!SystemUtils2.hasBluetoothAdminPermission()) {
            return "[蓝牙权限:无]";
        }
        if (!SystemUtils2.isGpsEnabled()) {
            return "[定位开关:关]";
        }
        if (!SystemUtils2.hasFineLocationPermission()) {
            return "[定位权限:无]";
        }
        return "";
    }

}
