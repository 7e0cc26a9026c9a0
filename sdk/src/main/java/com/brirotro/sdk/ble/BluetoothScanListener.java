package com.brirotro.sdk.ble;

import com.brirotro.sdk.model.Device;

public interface BluetoothScanListener {

    default void onStart() {

    }

    void onDeviceFound(Device device);

    default void onStop() {

    }

    default void onError(int code, String msg) {

    }
}
