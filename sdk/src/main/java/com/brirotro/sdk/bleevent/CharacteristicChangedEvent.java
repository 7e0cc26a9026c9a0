package com.brirotro.sdk.bleevent;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A notification a device sent: the device, the characteristic and the value.
 */
public class CharacteristicChangedEvent {
    public BluetoothDevice bluetoothDevice;
    public BluetoothGattCharacteristic characteristic;
    public byte[] value;
}
