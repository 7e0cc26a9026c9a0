package com.brirotro.sdk.repository.local.database;

import com.brirotro.sdk.dao.ExtrasCodec;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.IVitalData;
import com.brirotro.sdk.repository.local.database.room.VitalDataRoom;
import com.brirotro.sdk.utils.GSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One record of a device as the SDK stores and uploads it: who sent it, when, and its data by
 * DataType.DataKey.
 */
public class VitalData implements IVitalData, Serializable {
    public long id;
    public String deviceID;
    public String deviceId;
    public String deviceName;
    public String deviceSN;
    public DeviceModel deviceModel;
    public long time;
    public long recordTime;
    public boolean flash;
    public Map<String, Object> extras = new HashMap<>();

    public VitalData() {
    }

    public VitalData(IVitalData data) {
        this.deviceID = data.getDeviceID();
        this.deviceId = data.getDeviceID();
        this.deviceName = data.getDeviceName();
        this.deviceSN = data.getDeviceSN();
        this.deviceModel = data.getDeviceModel();
        this.time = data.getTime();
        this.flash = data.isFlash();
        if (data.getExtras() != null) {
            this.extras.putAll(data.getExtras());
        }
    }

    public VitalData(VitalDataRoom room) {
        this.id = room.id;
        this.deviceID = room.deviceID;
        this.deviceId = room.deviceID;
        this.deviceName = room.deviceName;
        this.deviceSN = room.deviceSN;
        this.deviceModel = room.deviceModel;
        this.time = room.time;
        this.flash = room.flash;
        this.extras = ExtrasCodec.decode(room.extras);
    }

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        this.deviceId = deviceID;
    }

    @Override
    public String getDeviceSN() {
        return deviceSN;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public Long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean isFlash() {
        return flash;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
        extras.put(DataType.DataKey.flash, flash);
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    public void addExtras(Map<String, Object> data) {
        extras.putAll(data);
    }

    @Override
    public <T> T getData(String key) {
        return (T) extras.get(key);
    }

    @Override
    public void putData(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public boolean hasData(String key) {
        return extras.get(key) != null;
    }

    public Object removeData(String key) {
        return extras.remove(key);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
