package com.pridevan.plugin.ble.data.temp;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): thermometer status (byte 1 of the raw packet is the battery). */
public class AHTempStatus extends IDeviceData {
    private int battery;
    private AHTempMode mode;

    public AHTempStatus(byte[] srcData, int battery, AHTempMode mode) {
        this.srcData = srcData;
        this.battery = battery;
        this.mode = mode;
    }

    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public AHTempMode getMode() { return mode; }
    public void setMode(AHTempMode mode) { this.mode = mode; }
}
