package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the end of a read of stored readings, with their number. */
public class AHBpmSyncResp extends IDeviceData {
    private final int countOfData;

    public AHBpmSyncResp(int countOfData) {
        this.countOfData = countOfData;
    }

    public int getCountOfData() {
        return countOfData;
    }
}
