/*
 * Wraps the SigGlucoseDevice connection that DeviceHub holds for a glucose-model device. It
 * forwards record, battery, time and device-info requests to that connection, and each one reports
 * through the Callback passed in.
 */
package com.brirotro.sdk.device.sig.glucose;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.SigGlucoseDevice;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class BleSIG_GlucoseManager {
    Device mDevice;
    SigGlucoseDevice masterGlucose;

    public BleSIG_GlucoseManager(Device device) {
        mDevice = device;
        // Rejecting other models before the cast gives a clear RuntimeException rather than a
        // ClassCastException.
        if (device.getModel() != DeviceModel.BleSig_Glucose) {
            throw new RuntimeException("not a glucose device");
        } else {
            masterGlucose = (SigGlucoseDevice) DeviceHub.getInstance().getConnection(device);
        }
    }

    /**
     * The synchronized methods share this manager's lock, which is held only while the forwarding
     * call runs, not until the callback fires.
     */
    public synchronized void deleteAllRecords(Callback callback) {
        masterGlucose.deleteAllRecords(callback);
    }

    public synchronized void getAllRecords(Callback callback) {
        masterGlucose.getAllRecords(callback);
    }

    public synchronized void getFirstRecord(Callback callback) {
        // The singular public name maps to the connection's plural getFirstRecords; likewise
        // getLastRecord maps to getLastRecords.
        masterGlucose.getFirstRecords(callback);
    }

    public synchronized void getLastRecord(Callback callback) {
        masterGlucose.getLastRecords(callback);
    }

    public synchronized void getNewRecords(Callback callback) {
        masterGlucose.getNewRecords(callback);
    }

    public synchronized void readBatteryLevel(Callback callback) {
        // The public name readBatteryLevel forwards to the connection's readBatteryInfo.
        masterGlucose.readBatteryInfo(callback);
    }

    public synchronized void readCurrentTime(Callback callback) {
        masterGlucose.readCurrentTime(callback);
    }

    public synchronized void readDeviceInfo(Callback callback) {
        masterGlucose.readDeviceInfo(callback);
    }
}
