package com.brirotro.sdk.device;

import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.model.Device;

import java.util.Map;

/**
 * <p>Description  : 设备状态变化通知和数据通知</p>
 *
 */
public interface DeviceDataListener extends DeviceStatusListener {

    /**
     * data received
     * @param dev device
     * @param data data
     */
    default void onReceiveData(Device dev, Map<String, Object> data) {

    }
}
