/*
 * Acts as a processing stage that passes only samples holding non-empty acc and ecg arrays and an
 * accAccuracy value. Each passed sample is marked with a boolean activity flag from an
 * ActivityHandler, which keeps its state across samples until clear is called.
 */
package com.brirotro.sdk.activity;

import com.brirotro.sdk.data.stream.activity.ActivityHandler;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

public class ActivityInterceptor extends DeviceDataProcessor {

    public static final String TAG = "ActivityInterceptor";

    public ActivityHandler activityHandler;

    public ActivityInterceptor(Device device, boolean printLog) {
        super(device, printLog);
        activityHandler = new ActivityHandler();
    }

    @Override
    public void clear() {
        activityHandler.clear();
    }

    @Override
    public boolean accept(SampleData sampleData) {
        Motion[] acc = (Motion[]) sampleData.getData(DataType.DataKey.acc);
        int[] ecg = (int[]) sampleData.getData(DataType.DataKey.ecg);
        Integer accuracy = (Integer) sampleData.getData(DataType.DataKey.accAccuracy);

        if (acc == null || acc.length <= 0) {
            logW(TAG, "empty acc list");
            return false;
        }
        if (ecg == null || ecg.length <= 0) {
            logW(TAG, "empty ecg list");
            return false;
        }
        if (accuracy == null) {
            logW(TAG, "accAccuracy can not be null");
            return false;
        }
        return super.accept(sampleData);
    }

    @Override
    public SampleData process(SampleData sampleData) {
        boolean isActive = activityHandler.detectActivity(sampleData);
        sampleData.putData(DataType.DataKey.activity, isActive);
        return sampleData;
    }


}
