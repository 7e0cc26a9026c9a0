/*
 * Wraps the DeviceHub connection for an AOJ thermometer device. The constructor requires the
 * AOJ_TEMP model and casts the connection to AojTempDevice. Each public method forwards exactly
 * one device command with the caller's Callback, and setTempMeasureMode turns its Mode into an
 * integer code first.
 */
package com.brirotro.sdk.device.aoj;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.command2.AojTempDevice;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.IManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class AOJ_TempManager implements IManager {

    Device mDevice;

    public AOJ_TempManager(Device mDevice) {
        this.mDevice = mDevice;

        // A device of any other model is rejected with a RuntimeException before the hub is
        // queried.
        if (mDevice.getModel() != DeviceModel.AOJ_TEMP) {
            throw new RuntimeException("not a aoj temp device");
        }
        master = (AojTempDevice) DeviceHub.getInstance().getConnection(mDevice);
    }

    public void disconnect() {
        master.cancelConnect();
    }

    /**
     * 同步体温设备时间
     */
    public void syncTempDeviceTime(Callback callback) {
        master.requestStatus(callback);
    }

    /**
     * 测量模式
     */
    public enum Mode {
        /**
         * These integer codes are what setMode sends. For example, Ear is sent as 3.
         */
        Unknown(0), Adult(1), Children(2), Ear(3), Material(4);

        private int mode;

        Mode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    public void setTempMeasureMode(Mode mode, Callback callback) {

        // Only the numeric code from getMode reaches the device, so the order of the enum
        // constants does not matter.
        master.setMode(mode.getMode(), callback);
    }

    /**
     * 开始温度测量
     */
    public void startTempMeasuring(Callback callback) {
        master.requestSummary(callback);
    }

    /**
     * 读取历史体温数据
     */
    public void readHistoryTempData(Callback callback) {
        master.stopCapture(callback);
    }

    /**
     * 查询体温设备基本信息
     */
    public void queryTempDeviceInfo(Callback callback) {
        master.startCapture(callback);
    }

    /**
     * 删除全部体温数据
     */
    public void deleteAllTempData(Callback callback) {
        master.requestBattery(callback);
    }

    AojTempDevice master;
}
