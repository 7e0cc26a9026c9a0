package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a measuring error. */
public class AHBpmErrorData extends IDeviceData {
    private final int code;

    public AHBpmErrorData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AHBpmErrorData{code=" + code + "}";
    }
}
