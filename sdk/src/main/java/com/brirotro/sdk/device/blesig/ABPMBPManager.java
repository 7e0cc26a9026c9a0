package com.brirotro.sdk.device.blesig;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.abpm.AbpmBpDevice;
import com.brirotro.sdk.base.bp.ABPMSettingsBean;
import com.brirotro.sdk.base.bp.OnABPMSettingsListener;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class ABPMBPManager {

    Device mDevice;

    /**
     * Model is checked before the cast. A hub connection that is not an AbpmBpDevice fails with
     * ClassCastException.
     */
    public ABPMBPManager(Device mDevice) {
        this.mDevice = mDevice;

        if (mDevice.getModel() != DeviceModel.ABPM) {
            throw new RuntimeException("not a ABPM BP device");
        }
        deviceMasterAbpmBp = (AbpmBpDevice) DeviceHub.getInstance().getConnection(mDevice);
    }

    /**
     * Set the ABPM setting time range
     * Long startTime  开始时间戳, UTC  ms
     * Long endTime    结束时间戳, UTC  ms
     */
    public synchronized void setStartEndTime(final long startTime, long endTime, Callback callback) {
        deviceMasterAbpmBp.setMeasureTime(startTime, endTime, callback);
    }

    /**
     * Set the ABPM setting interval section
     * int section  分段次序
     * int minutes  间隔（分钟）
     */
    public synchronized void setABPMInterval(final int section, final int minutes, Callback callback) {
        deviceMasterAbpmBp.setIntervalSection(section, minutes, callback);
    }

    /**
     * Set the ABPM setting start time section
     * int section  分段次序
     * int hour     当天小时 24小时制
     */
    public synchronized void setABPMStartTime(final int section, final int hour, Callback callback) {
        deviceMasterAbpmBp.setStartTimeSection(section, hour, callback);
    }

    /**
     * Set the ABPM setting display on screen or off
     * boolean display  是否显示结果
     */
    public synchronized void setABPMDisplay(boolean display,Callback callback) {
        deviceMasterAbpmBp.setDisplay(display,callback);
    }

    /**
     * Read the ABPM setting display on screen or off
     */
    public synchronized void readABPMDisplay(Callback callback) {
        deviceMasterAbpmBp.queryDisplay(callback);
    }


    /**
     * Set the ABPM setting for night mode on or off
     *
     * boolean isSleepMode 是否睡眠模式
     */
    public synchronized void setSleepMode(boolean isSleepMode,Callback callback) {
        deviceMasterAbpmBp.setSleepMode(isSleepMode,callback);
    }

    /**
     * Not synchronized, so it can run while a synchronized setter is in progress on another
     * thread.
     */
    public ABPMSettingsBean getSettings() {
        return deviceMasterAbpmBp.getSettings();
    }

    /**
     * Update ABPM setting.
     * @param settings The setting to apply.
     */
    public synchronized void setSettings(ABPMSettingsBean settings) {
        deviceMasterAbpmBp.updateSettings(settings);
    }

    /**
     * Register listener for ABPM settings
     */
    public void setOnSettingsListener(OnABPMSettingsListener listener) {
        deviceMasterAbpmBp.setSettingsListener(listener);
    }

    /**
     * 上传acc数据
     */
    public void setAllowAccDataUpload(boolean isAllowUpload) {
        deviceMasterAbpmBp.setAllowAccUpload(isAllowUpload);
    }

    public boolean isAllowAccDataUpload() {
        return deviceMasterAbpmBp.isAllowAccUpload();
    }


    AbpmBpDevice deviceMasterAbpmBp;
}
