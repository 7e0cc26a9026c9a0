package com.brirotro.sdk.model;

import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.model.common.IVitalData;
import com.brirotro.sdk.utils.GSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One sample of a device as the app receives it (onReceiveData: data["data"]). The values are in
 * extras under DataType.DataKey; toString gives the JSON of the whole sample.
 */
public class SampleData implements IVitalData, Serializable {
    public long id;
    public String deviceID;
    public String deviceId;
    public String deviceName;
    public String deviceSN;
    public DeviceModel deviceModel;
    public long time;
    public long recordTime;
    public transient long rawDataTime;
    public transient long dataTime;
    public Map<String, Object> extras = new HashMap<>();

    public static class DataKey extends DataType.DataKey {
    }

    public SampleData() {
    }

    public SampleData(IVitalData vitalData) {
        this.deviceID = vitalData.getDeviceID();
        this.deviceId = vitalData.getDeviceID();
        this.deviceName = vitalData.getDeviceName();
        this.deviceSN = vitalData.getDeviceSN();
        this.deviceModel = vitalData.getDeviceModel();
        this.time = vitalData.getTime();
        if (vitalData.getExtras() != null) {
            this.extras.putAll(vitalData.getExtras());
        }
        setFlash(vitalData.isFlash());
    }

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
        return Boolean.TRUE.equals(extras.get(DataKey.flash));
    }

    public void setFlash(boolean flash) {
        extras.put(DataKey.flash, flash);
    }

    public boolean isLeadOn() {
        return Boolean.TRUE.equals(extras.get(DataKey.leadOn));
    }

    /**
     * The heart rate, 0 while the sample has none.
     */
    public int getHR() {
        Object hr = extras.get(DataKey.hr);
        return hr instanceof Number ? ((Number) hr).intValue() : 0;
    }

    public int[] getECG() {
        return getData(DataKey.ecg);
    }

    public Motion[] getACC() {
        return getData(DataKey.acc);
    }

    public int getMagnification() {
        return DeviceInfoUtils.getMagnification(extras);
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

    /**
     * The sample as one line of a data file: time, then the JSON of its data.
     */
    public String toFileString() {
        return time + "#" + GSON.toJson(extras);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
