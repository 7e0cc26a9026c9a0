/*
 * Groups the Bluetooth device, GATT characteristic and payload bytes for one OTA transfer.
 */
package com.brirotro.sdk.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public class OtaTransfer {
    public BluetoothDevice device;
    public BluetoothGattCharacteristic characteristic;
    public byte[] payload;
}
