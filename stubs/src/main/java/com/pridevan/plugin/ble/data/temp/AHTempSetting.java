package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a thermometer command, with the mode for ConfigMode. */
public class AHTempSetting extends BTDeviceSyncSetting {
    private final AHTempCmd cmd;
    private AHTempMode mode;

    public AHTempSetting(AHTempCmd cmd) {
        this.cmd = cmd;
    }

    public AHTempCmd getCmd() {
        return cmd;
    }

    public AHTempMode getMode() {
        return mode;
    }

    public void setMode(AHTempMode mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "AHTempSetting{" + cmd + (mode == null ? "" : ", " + mode) + "}";
    }
}
