package com.pridevan.plugin.ble.data.po;

import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): reads (no alarm) or writes the alarm thresholds. */
public class AHSpO2AlarmSetting extends BTDeviceSyncSetting {
    private final AHSpO2Alarm alarm;

    public AHSpO2AlarmSetting() {
        this(null);
    }

    public AHSpO2AlarmSetting(AHSpO2Alarm alarm) {
        this.alarm = alarm;
    }

    public AHSpO2Alarm getAlarm() {
        return alarm;
    }
}
