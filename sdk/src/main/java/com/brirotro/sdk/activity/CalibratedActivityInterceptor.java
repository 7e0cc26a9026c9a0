/*
 * Applies the same acc, ecg and accAccuracy checks as ActivityInterceptor, then scores each
 * accepted sample with an ActivityDetector. The score uses the calibration stored for the sample's
 * device id and is written as an integer under activityScore. The detector's buffer carries over
 * between calls and is emptied by clear.
 */
package com.brirotro.sdk.activity;

import com.brirotro.sdk.core.activity.ActivityResult;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;
import com.brirotro.sdk.utils.Utils;

public class CalibratedActivityInterceptor extends DeviceDataProcessor {

    public static final String TAG = "ActivityInterceptor";

    public ActivityDetector detector;

    public CalibratedActivityInterceptor(Device device, boolean printLog) {
        super(device, printLog);
        detector = new ActivityDetector(device);
    }


    @Override
    public void clear() {
        detector.reset();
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
        // Calibration is looked up on every sample, so a value saved with
        // ActivityDetector.setCalibration applies from the next sample. While the detector's
        // buffer is filling, the score comes from a fresh ActivityResult.
        double calibration = ActivityDetector.getCalibration(sampleData.getDeviceID());
        ActivityResult detectResult = detector.detectActivity(calibration, sampleData);
        sampleData.putData(DataType.DataKey.activityScore, Utils.getInt(detectResult.score));
        return sampleData;
    }

}
