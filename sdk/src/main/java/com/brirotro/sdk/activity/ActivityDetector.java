/*
 * Turns a stream of samples into activity results by holding them in a sliding SampleBuffer and
 * handing its acc axes to BrirotroLibrary.detectActivityNew once it is full. The buffer is sized
 * from the first sample's frequencies and accuracy with WINDOW_SIZE. Each call pushes one sample,
 * and out-of-order or widely spaced samples restart the buffer. Calibration values are kept per
 * device id in VivaLINKMMKV storage.
 */
package com.brirotro.sdk.activity;

import com.brirotro.sdk.buffer.SampleBuffer;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.core.BrirotroLibrary;
import com.brirotro.sdk.core.activity.ActivityResult;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.utils.LogCommon;

/**
 * activity detector over a sliding window of samples
 */
public class ActivityDetector {

    public static final float DEFAULT_CALIBRATION = 0.006f;
    public static final int WINDOW_SIZE = 10;
    public static final String CALIBRATION_KEY_PREFIX = "ActivityHandler";
    public final Device device;
    public volatile SampleBuffer window;

    public ActivityDetector(Device device) {
        this.device = device;
        this.window = new SampleBuffer();
    }

    /**
     * Builds the storage key per device: device id "A1" gives "ActivityHandler_calibrationA1".
     */
    public static String calibrationKey(String deviceId) {
        return CALIBRATION_KEY_PREFIX + "_calibration" + deviceId;
    }

    public ActivityResult detectActivity(double calibration, SampleData newData) {
        ActivityResult detectResult = new ActivityResult();

        if (!window.isInitialized()) {
            // A first sample without a frequency key counts its acc or ecg values instead, as
            // below.
            int accFrequency = newData.hasData(DataType.DataKey.accFrequency) ? (int) newData.getData(DataType.DataKey.accFrequency) : newData.getACC().length;
            int ecgFrequency = newData.hasData(DataType.DataKey.ecgFrequency) ? (int) newData.getData(DataType.DataKey.ecgFrequency) : newData.getECG().length;
            // The first sample must carry accAccuracy, since unboxing a missing value into int
            // throws.
            int accAccuracy = (int) newData.getData(DataType.DataKey.accAccuracy);
            window.init(accFrequency, ecgFrequency, accAccuracy, WINDOW_SIZE);
        }

        // An empty buffer has no earlier time to compare against, so the sample is only stored.
        if (window.getSize() == 0) {
            window.push(newData);
            return detectResult;
        }

        // The newest buffered sample is the reference. With pre at 1000, a current time of 3600
        // leaves a gap of 2600, which is over 2500, and any current time below 1000 runs
        // backwards. Both cases restart the buffer with only the new sample.
        SampleData preData = window.get(window.getSize() - 1);
        //check time consistent
        if (newData.getTime() < preData.getTime() || newData.getTime() - preData.getTime() > 2500) {
            LogUtils.d(LogCommon.getPrefix(device) + ", " + "detectActivity" + ", " + "discontinuous data: pre = " + preData.getTime() + ", current = " + newData.getTime());
            window.reset();
            window.push(newData);
            return detectResult;
        }

        window.push(newData);
        // Until the buffer reports full, each call returns a fresh ActivityResult with nothing
        // from the algorithm.
        if (!window.isFull()) {
            return detectResult;
        }

        int accFrequency;
        if (!newData.hasData(DataType.DataKey.accFrequency)) {
            accFrequency = newData.getACC().length;
        } else {
            accFrequency = (int) newData.getData(DataType.DataKey.accFrequency);
        }

        // frequencies of 200 and above are passed to the algorithm as 270
        if (accFrequency >= 200) {
            accFrequency = 270;
        }


        // The frequency passed here is read from the newest sample, not from the buffer's init
        // value: a key of 250 sends 270, while 100 sends 100.
        detectResult = BrirotroLibrary.detectActivityNew(calibration, window.accX, window.accY, window.accZ, accFrequency);

        return detectResult;
    }


    public void reset() {
        window.reset();
    }


    /**
     * Values are stored as float, so setCalibration narrows the double. An id with nothing stored
     * yields DEFAULT_CALIBRATION.
     */
    public static double getCalibration(String deviceId) {
        return VivaLINKMMKV.defaultMMKV().getFloat(calibrationKey(deviceId), DEFAULT_CALIBRATION);
    }

    public static void setCalibration(String deviceId, double calibration) {
        VivaLINKMMKV.defaultMMKV().putFloat(calibrationKey(deviceId), (float) calibration);
    }

}
