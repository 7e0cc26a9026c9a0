/*
 * Gives callers of one device calibration control plus data stream and algorithm settings.
 * Calibration calls create an activity or posture helper on first use, keep it in a field and pass
 * start or stop to it. Mode switches look up the device's connection in DeviceHub, cast it to
 * EcgDeviceMaster and set the DataStreamMode there. Algorithm flags are read and written through
 * the DeviceSetup singleton, keyed by device id. The calibration methods synchronize on this
 * instance so each helper is created only once; the other methods do not synchronize.
 */
package com.brirotro.sdk.device.vv330;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.data.stream.activity.ActivityCalibrationHelper;
import com.brirotro.sdk.data.stream.posture.PostureCalibrationHelper;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.LogCommon;

import java.util.Map;

public class VV330Manager implements IVV330 {

    public static final String TAG = "VV330Manager";

    /**
     * Device bound at construction; the connection lookups, the calibration helpers and the
     * no-argument setters all use it.
     */
    Device mDevice;

    public VV330Manager(Device device) {
        mDevice = device;
    }

    /**
     * Looks the connection up anew on every call. A connection of another type throws
     * ClassCastException, and a null one makes the caller's next call throw NullPointerException.
     */
    private EcgDeviceMaster getMaster(Device device) {
        return ((EcgDeviceMaster) DeviceHub.getInstance().getConnection(device));
    }

    ActivityCalibrationHelper activityCalibrationHelper;

    public synchronized void startActivityCalibration(CalibrationCallback callback) {
        // The helper is built once with the callback from the first call; later calls reuse it, so
        // a callback passed afterward is never used.
        if (activityCalibrationHelper == null) {
            activityCalibrationHelper = new ActivityCalibrationHelper(mDevice, false, callback);
        }
        activityCalibrationHelper.startActivityCalibration();
    }


    /**
     * To cancel the ongoing activity calibration, use this method.
     */
    public synchronized void cancelCurrentActivityCalibration() {
        // Does nothing when startActivityCalibration has never been called.
        if (activityCalibrationHelper == null) {
            return;
        }
        activityCalibrationHelper.stopActivityCalibration();
    }

    /**
     * One helper serves both sitting and lying calibration, so both report to the callback given
     * when it was first created.
     */
    PostureCalibrationHelper postureCalibrationHelper;

    /**
     * Start calibration with sitting posture
     *
     * @param callback calibration callback
     */
    public synchronized void startCalibrateSitting(CalibrationCallback callback) {
        if (postureCalibrationHelper == null) {
            postureCalibrationHelper = new PostureCalibrationHelper(mDevice, false, callback);
        }
        postureCalibrationHelper.startCalibrateSitting();
    }

    /**
     * Start calibration with supine posture
     *
     * @param callback Calibration callback
     */
    public synchronized void startCalibrateLying(CalibrationCallback callback) {
        if (postureCalibrationHelper == null) {
            postureCalibrationHelper = new PostureCalibrationHelper(mDevice, false, callback);
        }
        postureCalibrationHelper.startCalibrateLying();
    }

    /**
     * Cancel current posture calibration
     */
    public synchronized void cancelCurrentPostureCalibration() {
        if (postureCalibrationHelper == null) {
            return;
        }
        postureCalibrationHelper.stopPostureCalibration();
    }

    @Override
    public void switchToNoneMode(Device device, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "switchToNoneMode");
        // The device argument only feeds the log prefix; the mode is always set on the connection
        // of mDevice. The same holds for the other switch methods below.
        getMaster(mDevice).setDataStreamMode(DataStreamMode.None, callback);
    }

    @Override
    public void switchToLiveMode(Device device, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "switchToLiveMode");
        getMaster(mDevice).setDataStreamMode(DataStreamMode.LiveMode, callback);
    }

    @Override
    public void switchToDualMode(Device device, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "switchToDualMode");
        getMaster(mDevice).setDataStreamMode(DataStreamMode.DualMode, callback);
    }

    @Override
    public void switchToFullDualMode(Device device, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "switchToFullDualMode");
        getMaster(mDevice).setDataStreamMode(DataStreamMode.FullDualMode, callback);
    }

    @Override
    public void switchToRTSMode(Device device, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "switchToRTSMode");
        getMaster(mDevice).setDataStreamMode(DataStreamMode.RTSMode, callback);
    }

    /**
     * Takes any DataStreamMode, including ones the named switch methods do not cover, and sends it
     * unchanged to the connection.
     */
    public void switchToMode(DataStreamMode dataStreamMode, Callback callback) {
        LogUtils.d(TAG, LogCommon.getPrefix(mDevice, this) + ", " + "switchToMode: " + dataStreamMode);
        getMaster(mDevice).setDataStreamMode(dataStreamMode, callback);
    }

    public DataStreamMode getDataStreamMode() {
        return getMaster(mDevice).getDataStreamMode();
    }

    public void setAnimalHrAlgoEnable(Device device, boolean enable) {
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "setAnimalHrAlgoEnable: " + enable);
        DeviceSetup.getInstance().setAnimalHrAlgoEnable(device, enable);
    }

    public boolean isAnimalHrAlgoEnable(Device device) {
        // Reads the stored flag twice, once for the log line and once for the result; a device
        // with no stored value yields false.
        LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", " + "getAnimalHrAlgoEnable: " + DeviceSetup.getInstance().isAnimalHrAlgoEnable(device));
        return DeviceSetup.getInstance().isAnimalHrAlgoEnable(device);
    }

    public boolean isCloseTenFSInputRRAlgo(Device device) {
        // The device parameter is ignored; both the log line and the lookup use mDevice.
        LogUtils.d(TAG, LogCommon.getPrefix(mDevice, this) + ", " + "isCloseTenFSInputRRAlgo: " + DeviceSetup.getInstance().isCloseTenFSInputRRAlgo(mDevice));
        return DeviceSetup.getInstance().isCloseTenFSInputRRAlgo(mDevice);
    }

    public void setCloseTenFSInputRRAlgo(boolean closeTenFSInputRRAlgo) {
        LogUtils.d(TAG, LogCommon.getPrefix(mDevice, this) + ", " + "setCloseTenFSInputRRAlgo: " + closeTenFSInputRRAlgo);
        DeviceSetup.getInstance().setCloseTenFSInputRRAlgo(mDevice, closeTenFSInputRRAlgo);
    }

    /**
     * Stores the flag under the bound device's id by delegating to the two-argument overload.
     */
    public void setAnimalHrAlgoEnable(boolean enable) {
        setAnimalHrAlgoEnable(mDevice, enable);
    }

    /**
     * Receives calibration events; the negative constants are the error codes passed to onFailure.
     */
    public interface CalibrationCallback {

        int CALIBRATION_FAILED = -1;

        int CALIBRATION_TIMEOUT = -2;

        int CALIBRATION_IN_PROCESS = -3;

        /**
         * Unknown posture type
         */
        int UNKNOWN_POSTURE_TYPE = -4;

        /**
         * posture need to be sitting but sitting not calibrated
         */
        int SITTING_CALIBRATION_FIRST_PLEASE = -5;

        void onProgress(int progress);

        /**
         * Current calibration completed.
         */
        void onSuccess(Map<String, Object> calibrationData);

        /**
         * Current calibration error, error information can be viewed through the errorCode parameter.
         *
         * @param errorCode -1: CALIBRATION_FAILED Calibration failure
         *                  -2: CALIBRATION_TIMEOUT Calibration timeout
         *                  -3: CALIBRATION_IN_PROCESS Calibration is in process
         *                  -4: UNKNOWN_POSTURE_TYPE Unknown posture type
         *                  -5: SITTING_CALIBRATION_FIRST_PLEASE Sitting posture not calibrated yet
         */
        void onFailure(int errorCode, String message);

        void onStart();

        void onCancel();
    }
}
