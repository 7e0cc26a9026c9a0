package com.brirotro.sdk.sample2;

import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.IVitalData;
import com.brirotro.sdk.processor.BaselineControl;
import com.brirotro.sdk.processor.DeviceDataProcessor;

public class VitalSampleProcessor extends DeviceDataProcessor implements BaselineControl {

    public VitalSampleProcessor(Device mDevice, boolean flash) {
        super(mDevice, flash);
        if (DeviceInfoUtils.isVVBP(mDevice)) {
            setBaselineOpen(false);
        }
    }

    @Override
    public boolean shouldSkip(SampleData data) {
        // VVBP samples are always skipped. Firmware at or above 1.2.1.0023 is never skipped. Older
        // firmware defers to the base rule.
        if (DeviceInfoUtils.isVVBP(device)) {
            return true;
        }
        String fwVersion = DeviceInfoUtils.getFwVersion(device);
        String compare = "1.2.1.0023";
        if (VersionUtils.compareVersion(fwVersion,compare) >= 0) {
            return false;
        }
        return super.shouldSkip(data);
    }

    public SampleData cachedSample;
    /**
     * Volatile, so a change made on another thread is seen by process.
     */
    public volatile boolean baselineEnabled;

    @Override
    public SampleData process(SampleData data) {
        if(baselineEnabled) {
            cachedSample = data;
            return data;
        } else {
            // Without baseline, output lags one sample. The first sample is held and null is
            // returned.
            if(cachedSample == null) {
                cachedSample = data;
                return null;
            }
            // Each later call returns the previous sample, with its hr, rwl and rri replaced by
            // the current one's. The held sample is mutated in place.
            IVitalData vitalData = cachedSample;
            vitalData.putData(DataType.DataKey.hr, data.getData(DataType.DataKey.hr));
            vitalData.putData(DataType.DataKey.rwl, data.getData(DataType.DataKey.rwl));
            vitalData.putData(DataType.DataKey.rri, data.getData(DataType.DataKey.rri));
            SampleData cache = cachedSample;
            cachedSample = data;
            return cache;
        }
    }

    @Override
    public void setBaselineOpen(boolean baselineOpen) {
        baselineEnabled = true;
    }
}
