package com.brirotro.sdk;

import com.brirotro.sdk.model.Device;

import java.util.Map;

/**
 * Status changes of a connected device.
 */
public interface DeviceStatusListener {

    default void onLeadStatusChange(Device device, boolean isLeadOn) {

    }

    default void onFlashStatusChange(Device device, int remainderFlashBlock) {

    }

    default void onFlashUploadFinish(Device device) {

    }

    default void onDeviceInfoUpdate(Device device, Map<String, Object> data) {

    }

    default void onBatteryChange(Device device, Map<String, Object> data) {

    }

    default void onFrameDataStatusChange(Device device, long remainderFrameData) {

    }
}
