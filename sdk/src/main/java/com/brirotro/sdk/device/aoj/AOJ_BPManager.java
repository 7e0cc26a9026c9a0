/*
 * Controls an AOJ blood-pressure device through the shared connection held by DeviceHub. The
 * constructor rejects any device whose model is not AOJ_BP and stores that connection as an
 * AojBpDeviceMaster. Each public operation then forwards one command with the caller's Callback,
 * which receives the result.
 */
package com.brirotro.sdk.device.aoj;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.command2.AojBpDeviceMaster;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.IManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class AOJ_BPManager implements IManager {

    Device mDevice;

    public AOJ_BPManager(Device mDevice) {
        this.mDevice = mDevice;

        // The model check runs before the connection lookup, so a wrong device fails here with a
        // RuntimeException instead of at the cast.
        if (mDevice.getModel() != DeviceModel.AOJ_BP) {
            throw new RuntimeException("not a aoj bp device");
        }
        master = (AojBpDeviceMaster) DeviceHub.getInstance().getConnection(mDevice);
    }

    public void disconnect() {
        master.cancelConnect();
    }

    /**
     * 查询BP设备状态
     */
    public void queryBPDeviceStatus(Callback callback) {

        master.queryVoiceSetting(callback);
    }

    /**
     * 开始血压测量
     */
    public void startBPMeasuring(Callback callback) {

        master.startMeasure(callback);
    }

    /**
     * 停止血压测量
     */
    public void stopBPMeasuring(Callback callback) {
        master.stopMeasure(callback);
    }

    /**
     * 同步设备时间
     */
    public void syncBPDeviceTime(Callback callback) {

        master.queryTime(callback);
    }

    public enum User {
        /**
         * The integer codes are what get sent to the device: 0 addresses all users.
         */
        All(0), User1(1), User2(2);

        private int user;

        User(int user) {
            this.user = user;
        }

        public int getUser() {
            return user;
        }
    }

    /**
     * 切换设备指定的用户
     */
    public void switchBPDeviceUser(int user, Callback callback) {

        master.syncUser(user, callback);
    }

    /**
     * 读取设备全部用户的历史数据
     */
    public void syncBPHistoryData(Callback callback) {

        // Passes User.All, code 0, so history is requested for every user.
        master.fetchUserHistory(User.All.getUser(), callback);
    }

    /**
     * 删除设备全部用户的历史数据
     */
    public void deleteBPHistoryData(Callback callback) {

        // Sends code 0, the all-users value, with the caller's callback.
        master.fetchUserInfo(User.All.getUser(), callback);
    }

    AojBpDeviceMaster master;
}
