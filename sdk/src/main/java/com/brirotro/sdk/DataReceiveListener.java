package com.brirotro.sdk;

import com.brirotro.sdk.model.Device;

import java.util.Map;

/**
 * Data of a device: data["data"] holds the SampleData; the status changes come as in
 * DeviceStatusListener.
 */
public interface DataReceiveListener extends DeviceStatusListener {

    default void onReceiveData(Device device, Map<String, Object> data) {

    }
}
