/*
 * Holds the device and data listener given at construction in public fields. The open, data and
 * close callbacks have empty bodies, so calling them does nothing.
 */
package com.brirotro.sdk.session;

import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.Device;

public class DataHandler {

    public Device device;
    public DeviceDataListener listener;

    public DataHandler(Device device, DeviceDataListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void onOpen() {

    }

    public void onData(byte[] data) {

    }

    public void onClose() {

    }

}
