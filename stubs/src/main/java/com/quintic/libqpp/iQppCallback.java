package com.quintic.libqpp;

import android.bluetooth.BluetoothGatt;

/** Stand-in for the Quintic QPP library's data callback. */
public interface iQppCallback {
    void onQppReceiveData(BluetoothGatt gatt, String qppUUIDForNotifyChar, byte[] data);
}
