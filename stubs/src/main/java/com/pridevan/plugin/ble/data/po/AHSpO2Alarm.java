package com.pridevan.plugin.ble.data.po;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the oximeter's alarm thresholds. */
public class AHSpO2Alarm extends IDeviceData {
    private int minSpo2;
    private int maxSpo2;
    private int minPulseRate;
    private int maxPulseRate;

    public int getMinSpo2() { return minSpo2; }
    public void setMinSpo2(int minSpo2) { this.minSpo2 = minSpo2; }
    public int getMaxSpo2() { return maxSpo2; }
    public void setMaxSpo2(int maxSpo2) { this.maxSpo2 = maxSpo2; }
    public int getMinPulseRate() { return minPulseRate; }
    public void setMinPulseRate(int minPulseRate) { this.minPulseRate = minPulseRate; }
    public int getMaxPulseRate() { return maxPulseRate; }
    public void setMaxPulseRate(int maxPulseRate) { this.maxPulseRate = maxPulseRate; }
}
