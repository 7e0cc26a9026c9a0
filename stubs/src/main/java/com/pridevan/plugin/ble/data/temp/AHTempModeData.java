package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the mode a thermometer switched to. */
public class AHTempModeData extends IDeviceData {
    private final AHTempMode mode;

    public AHTempModeData(AHTempMode mode) {
        this.mode = mode;
    }

    public AHTempMode getMode() {
        return mode;
    }
}
