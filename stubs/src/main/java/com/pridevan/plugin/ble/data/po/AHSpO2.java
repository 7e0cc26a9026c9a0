package com.pridevan.plugin.ble.data.po;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): an oximeter reading. */
public class AHSpO2 extends IDeviceData {
    private final int value;
    private final int pulseRate;
    private final float pi;

    public AHSpO2(int value, int pulseRate, float pi) {
        this.value = value;
        this.pulseRate = pulseRate;
        this.pi = pi;
    }

    public int getValue() { return value; }
    public int getPulseRate() { return pulseRate; }
    public float getPi() { return pi; }
}
