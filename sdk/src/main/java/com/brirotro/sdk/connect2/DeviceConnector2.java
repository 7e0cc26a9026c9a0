/*
 * Declares the connection contract for a device: connecting with or without BLE options,
 * reconnecting to the last device, disconnecting, releasing and clearing.
 */
package com.brirotro.sdk.connect2;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.model.Device;

import java.util.List;

public interface DeviceConnector2 {

    void connect(Device device, BleConnectOptions bleOptions);

    void connect(Device device);

    List<Device> connectLastDevice();

    void disconnect();

    void release();

    void clear();
}
