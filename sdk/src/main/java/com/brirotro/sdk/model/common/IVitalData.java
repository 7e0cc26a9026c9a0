package com.brirotro.sdk.model.common;

import com.brirotro.sdk.model.DeviceModel;

import java.util.Map;

/**
 * One record of a device: who sent it, when, and its data by DataType.DataKey.
 */
public interface IVitalData {

    String getDeviceID();

    String getDeviceSN();

    String getDeviceName();

    DeviceModel getDeviceModel();

    Long getTime();

    boolean isFlash();

    Map<String, Object> getExtras();

    <T> T getData(String key);

    void putData(String key, Object value);

    boolean hasData(String key);
}
