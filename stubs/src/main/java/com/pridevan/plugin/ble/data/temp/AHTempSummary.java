package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): number of stored readings. */
public class AHTempSummary extends IDeviceData {
    private final int count;

    public AHTempSummary(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
