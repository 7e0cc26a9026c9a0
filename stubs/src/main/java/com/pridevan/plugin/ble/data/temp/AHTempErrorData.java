package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a thermometer error. */
public class AHTempErrorData extends IDeviceData {
    private final int code;

    public AHTempErrorData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AHTempErrorData{code=" + code + "}";
    }
}
