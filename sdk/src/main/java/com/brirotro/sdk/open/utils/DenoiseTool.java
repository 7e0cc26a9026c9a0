/*
 * Feeds ECG samples through the inherited detector and returns its processed output, resetting the
 * detector when the stream breaks. Each call checks for missing data against the previous sample
 * time. It then resets the detector and the missing-data list when isTimeContinuous reports a
 * break or isDataLossTolerable returns false. Finally it stores the sample time as preTime for the
 * next call.
 */
package com.brirotro.sdk.open.utils;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.ecg.QrsDetector;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.Arrays;

public class DenoiseTool extends QrsDetector {
    public static final String TAG = "DenoiseTool";

    public DenoiseTool(boolean bFlashMode) {
        super(bFlashMode);
    }

    public int[] denoise(SampleData sampleData) {
        long sampleTime = sampleData.getData(DataType.DataKey.time);
        int[] ecgs = sampleData.getData(DataType.DataKey.ecg);
        return denoise(sampleTime, ecgs, ecgs.length);
    }

    public int[] denoise(long sampleTime, int[] samples, int num) {
        // The first call resets the detector so that no earlier state is carried into processing.
        if (!initialized) {
            detector.reset();
            initialized = true;
        }
        checkMissingData(sampleTime);
        if (!isTimeContinuous(sampleTime)) {
            LogUtils.e(TAG, "QRSDetector clear, preTime = " + preTime + ", current time = " + sampleTime + ", flash = " + flash, new Object[0]);
            detector.reset();
            missingData.clear();
            // With the list just cleared, the missing-data check runs again for the current sample
            // time.
            checkMissingData(sampleTime);
        }
        if (!isDataLossTolerable(sampleTime)) {
            //there are more than 2 seconds data lost
            LogUtils.e(TAG, "QRSDetector clear, there are more than 2 seconds data lost", new Object[0]);
            LogUtils.e(TAG, "missing data: " + Arrays.toString(missingData.toArray()), new Object[0]);
            detector.reset();
            missingData.clear();
            checkMissingData(sampleTime);
        }
        // This is stored before processing, so the next call's continuity checks compare against
        // this sample.
        preTime = sampleTime;
        return detector.process(samples, num);
    }
}
