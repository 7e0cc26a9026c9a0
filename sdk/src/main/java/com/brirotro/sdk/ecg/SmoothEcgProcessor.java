/*
 * Prepares ECG samples for display. checkData accepts only samples with a positive time and a
 * non-empty ecg array, and fills in a default magnification before deferring to the parent check.
 * processData divides each raw value by the magnification to get millivolts. When smoothing is on,
 * it also runs BrirotroLibrary.filterEcg, using lastSampleTime across calls to decide when the
 * filter restarts.
 */
package com.brirotro.sdk.ecg;

import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

public class SmoothEcgProcessor extends DeviceDataProcessor {
    public boolean smoothEnabled;
    /**
     * Zero until the first smoothed sample; a zero value forces a filter restart.
     */
    public long lastSampleTime;

    public SmoothEcgProcessor(Device device, boolean flash, boolean smoothEnabled) {
        super(device, flash);
        this.smoothEnabled = smoothEnabled;
    }

    @Override
    public boolean checkData(SampleData dataSample) {
        Long sampleTime = (Long) dataSample.getData(DataType.DataKey.time);
        Integer magnification = (Integer) dataSample.getData(DataType.DataKey.magnification);
        int[] ecg = (int[]) dataSample.getData(DataType.DataKey.ecg);
        if (sampleTime != null && sampleTime > 0 && ecg != null && ecg.length > 0) {
            // A missing or non-positive magnification becomes 3776, so processData never divides
            // by zero or a negative.
            if (magnification == null || magnification <= 0) {
                dataSample.putData(DataType.DataKey.magnification, 3776);
            }
            return super.checkData(dataSample);
        }
        return false;
    }

    @Override
    public SampleData processData(SampleData dataSample) {
        // Unboxing here relies on checkData having already confirmed time and magnification.
        long sampleTime = (long) dataSample.getData(DataType.DataKey.time);
        int magnification = (int) dataSample.getData(DataType.DataKey.magnification);
        int[] intEcg = (int[]) dataSample.getData(DataType.DataKey.ecg);
        float[] floatEcg = new float[intEcg.length];

        boolean needRestart = false;
        for (int i = 0; i < intEcg.length; i++) {
            // Example: with magnification 3776, a raw 1888 becomes 0.5 mV and 3776 becomes 1.0 mV.
            floatEcg[i] = 1.0f * intEcg[i] / (1.0f * magnification);
        }
        dataSample.putData(DataType.DataKey.ecgInMillivolt, floatEcg);

        if (smoothEnabled) {
            if (lastSampleTime > 0) {
                long span = sampleTime - lastSampleTime;
                // Example: a gap of 1000 restarts the filter; gaps of 300 or 2500 do not.
                if (500 < span && span < 2000) {
                    needRestart = true;
                }
            } else {
                needRestart = true;
            }

            // Updated only while smoothing is on, so the gap is measured between smoothed samples.
            lastSampleTime = sampleTime;
            float[] smoothEphExpected = BrirotroLibrary.filterEcg(floatEcg, needRestart);
            dataSample.putData(DataType.DataKey.smoothEcgInMillivolt, smoothEphExpected);
        }
        return dataSample;
    }
}
