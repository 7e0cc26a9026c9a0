package com.brirotro.sdk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The status an ECG patch answers to command 1017: sampling and lead state, battery, sampling
 * rates and the data stream switches. The Boolean switches stay null where the patch does not
 * report them.
 */
public class PatchStatusInfo implements Serializable {
    public boolean sampling;
    public boolean leadOn;
    public BatteryInfo batteryInfo;
    public Boolean baseLineAlgoOpen;
    public int samplingMultiple = 1;
    public Boolean RTSDataSend;
    public Boolean RTSDataSaveToFlash;
    public Boolean RTSChannelEnable;
    public Boolean flashChannelEnable;
    public int ecgSampleFrequency;
    public int accSampleFrequency;
    public Map<String, Object> extras = new HashMap<>();

    public boolean isSampling() {
        return sampling;
    }

    public boolean isLeadOn() {
        return leadOn;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return "PatchStatusInfo{sampling=" + sampling + ", leadOn=" + leadOn + ", batteryInfo=" + batteryInfo
                + ", samplingMultiple=" + samplingMultiple + ", ecgSampleFrequency=" + ecgSampleFrequency
                + ", accSampleFrequency=" + accSampleFrequency + ", extras=" + extras + '}';
    }
}
