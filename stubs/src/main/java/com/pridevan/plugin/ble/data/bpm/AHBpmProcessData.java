package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): cuff pressure while measuring. */
public class AHBpmProcessData extends IDeviceData {
    private final int pressure;
    private final boolean pulseState;

    public AHBpmProcessData(int pressure, boolean pulseState) {
        this.pressure = pressure;
        this.pulseState = pulseState;
    }

    public int getPressure() { return pressure; }
    public boolean getPulseState() { return pulseState; }
}
