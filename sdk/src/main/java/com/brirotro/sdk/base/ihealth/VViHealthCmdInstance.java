/*
 * Mutable holder for one command sent to a weight scale. The target device and command type are
 * fixed by the constructor. The scale unit, user and ids stay null until set, so a command needs
 * only the fields it uses. The getters return the stored objects themselves, so changing the ids
 * array later also changes the held command.
 */
package com.brirotro.sdk.base.ihealth;

import com.brirotro.sdk.base.ihealth.hs2s.HealthUser;
import com.brirotro.sdk.base.ihealth.hs2s.WeightScaleUnit;
import com.brirotro.sdk.model.Device;

/**
 * @Description: 体重秤设备执行的命令实体类
 */
public class VViHealthCmdInstance {

    public int cmdType;
    public Device device;
    public WeightScaleUnit scaleUnit;
    public HealthUser user;
    public String[] ids;

    public VViHealthCmdInstance(Device device, int cmdType) {
        this.cmdType = cmdType;
        this.device = device;
    }

    public int getCmdType() {
        return cmdType;
    }

    public Device getDevice() {
        return device;
    }

    public String[] getIds() {
        return ids;
    }

    public WeightScaleUnit getScaleUnit() {
        return scaleUnit;
    }

    public HealthUser getUser() {
        return user;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setScaleUnit(WeightScaleUnit scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setUser(HealthUser user) {
        this.user = user;
    }
}
