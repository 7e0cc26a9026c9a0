package com.brirotro.sdk.utils;

import android.content.Context;
import android.os.BatteryManager;

/**
 * The phone's own battery.
 */
public class BatteryUtils {

    /**
     * Percent of the phone's battery, null when the context or the manager is missing.
     */
    public static Integer getBatteryLevel(Context context) {
        if (context == null) {
            return null;
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? null : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
