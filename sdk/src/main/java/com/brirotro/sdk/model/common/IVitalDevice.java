package com.brirotro.sdk.model.common;

import com.brirotro.sdk.model.DeviceModel;

import java.util.Map;

/**
 * A device as the database keeps it.
 */
public interface IVitalDevice {

    long getId();

    void setId(long id);

    String getDeviceID();

    void setDeviceID(String deviceID);

    String getDeviceSN();

    void setDeviceSN(String deviceSN);

    String getDeviceName();

    void setDeviceName(String deviceName);

    DeviceModel getDeviceModel();

    void setDeviceModel(DeviceModel deviceModel);

    String getHwVersion();

    void setHwVersion(String hwVersion);

    String getFwVersion();

    void setFwVersion(String fwVersion);

    Map<String, Object> getExtras();

    void setExtras(Map<String, Object> extras);
}
