/*
 * Wraps the DeviceHub connection for an AOJ pulse-oximeter device. The constructor checks for the
 * AOJ_O2 model and casts the connection. Each method then forwards one alarm query or setting
 * command with a Callback.
 */
package com.brirotro.sdk.device.aoj;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.command2.AojO2DeviceMaster;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.IManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class AOJ_O2Manager implements IManager{

    Device mDevice;

    public AOJ_O2Manager(Device mDevice) {
        this.mDevice = mDevice;

        if (mDevice.getModel() != DeviceModel.AOJ_O2) {
            throw new RuntimeException("not a aoj O2 device");
        }
        // If the hub returns a connection of another type for this device, this cast throws a
        // ClassCastException.
        master = (AojO2DeviceMaster) DeviceHub.getInstance().getConnection(mDevice);
    }

    public void disconnect() {
        master.cancelConnect();
    }

    /**
     * 读取血氧设备SpO2报警值
     */
    public void readSpO2AlarmValue(Callback callback) {

        master.queryAlarmSettings(callback);
    }

    /**
     * 设置血氧设备SpO2报警值 int minSpo2 血氧报警值 int minPulseRate 最小脉率 int maxPulseRate 最大脉率
     */
    public void setSpO2AlarmValue(int minSpo2, int minPulseRate, int maxPulseRate, Callback callback) {

        // The three limits are forwarded as given, with no range checks here.
        master.setAlarmThresholds(minSpo2, minPulseRate, maxPulseRate, callback);
    }

    AojO2DeviceMaster master;
}
