package com.pridevan.plugin.ble.data.po;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a pulse wave packet, which carries the battery level. */
public class AHPlethysmogram extends IDeviceData {
    private final int battery;

    public AHPlethysmogram(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }
}
