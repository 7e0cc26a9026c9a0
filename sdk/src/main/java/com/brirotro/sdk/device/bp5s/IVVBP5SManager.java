package com.brirotro.sdk.device.bp5s;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.device.bp5s.BP5SManager.UnitName;
import com.brirotro.sdk.model.Device;

/**
 * Operations of a BP5S blood pressure monitor; each answers through its callback.
 */
public interface IVVBP5SManager {

    void readHistory(Device device, Callback callback, boolean isHistory);

    void setOfflineDetector(Device device, boolean isOffline, Callback callback);

    void setUnit(Device device, UnitName unitName, Callback callback);

    void deleteAllHistoryData(Device device, Callback callback);

    void readDeviceBattery(Device device, Callback callback);

    void readDeviceInfo(Device device, Callback callback);

    void getOfflineDataNum(Device device, Callback callback);

    void startMeasure(Device device, Callback callback);

    void stopMeasure(Device device, Callback callback);
}
