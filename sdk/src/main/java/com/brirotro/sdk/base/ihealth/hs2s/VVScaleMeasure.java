/*
 * Singleton entry point for weight-scale actions. Each method looks up the device's connection in
 * DeviceHub, casts it to Hs2sDeviceMaster and forwards a single call: saving the last sample,
 * sending a command with its callback, switching upload notification, or setting the fields to
 * upload. The device must already have an Hs2sDeviceMaster connection. Any other connection type
 * throws ClassCastException, and a null connection fails with NullPointerException on the
 * forwarded call.
 */
package com.brirotro.sdk.base.ihealth.hs2s;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.ihealth.VViHealthCmdInstance;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.ihealth.hs2s.Hs2sDeviceMaster;

import java.util.Set;

/**
 * iHealth 测量控制
 */
public class VVScaleMeasure {

    /**
     * The holder class is initialized on the first getInstance call, so the one instance is built
     * lazily and only once under JVM class-initialization rules.
     */
    public static class SingletonHolder {
        public static final VVScaleMeasure INSTANCE = new VVScaleMeasure();
    }

    public static VVScaleMeasure getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private VVScaleMeasure() {
    }

    /**
     * 手动保存最后一次测量数据到服务器
     */
    public void sendDataToCloud(Device device) {
        Hs2sDeviceMaster hs2sDeviceMaster = (Hs2sDeviceMaster) DeviceHub.getInstance().getConnection(device);
        hs2sDeviceMaster.saveLastSample();
    }

    /**
     * 向体重秤发送一系列操作命令
     */
    public void sendiHealthScaleCommand(VViHealthCmdInstance cmdInstance, Callback callback) {
        // The device is taken from the command itself, and the callback is passed through
        // untouched to the connection.
        Hs2sDeviceMaster hs2sDeviceMaster = (Hs2sDeviceMaster) DeviceHub.getInstance().getConnection(cmdInstance.getDevice());
        hs2sDeviceMaster.dispatchCommand(cmdInstance, callback);
    }

    /**
     * 体检秤测量，是否通知服务器上存
     */
    public void setNeedNotifyToUpload(Device device, boolean needNotifyToUpload) {
        Hs2sDeviceMaster hs2sDeviceMaster = (Hs2sDeviceMaster) DeviceHub.getInstance().getConnection(device);
        hs2sDeviceMaster.setNotifyToUpload(needNotifyToUpload);
    }

    /**
     * 设置需要上存到服务器的字段列表
     */
    public void setUploadFields(Device device, Set<String> fields) {
        Hs2sDeviceMaster hs2sDeviceMaster = (Hs2sDeviceMaster) DeviceHub.getInstance().getConnection(device);
        hs2sDeviceMaster.setFilterFields(fields);
    }
}
