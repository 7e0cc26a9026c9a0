/*
 * Static entry points for a firmware check; the shorter overloads pass false for forceFetchLatest
 * and null for the listener, and all three delegate to FirmwareCheckManager's shared instance.
 */
package com.brirotro.sdk.device3;

public class FirmwareChecker {

    public static boolean checkFirmware() {
        return checkFirmware(false, null);
    }

    public static boolean checkFirmware(ResultListener appEventListener) {
        return checkFirmware(false, appEventListener);
    }

    public static boolean checkFirmware(boolean forceFetchLatest, ResultListener appEventListener) {
        return FirmwareCheckManager.getInstance().check(forceFetchLatest, appEventListener);
    }
}
