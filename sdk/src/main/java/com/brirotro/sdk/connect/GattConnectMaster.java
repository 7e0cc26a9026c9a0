package com.brirotro.sdk.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.common.ble.model.BleGattProfile;

import java.util.Map;
import java.util.UUID;

/**
 * The side of a connection that a running request reads: the device, its gatt, the connect state
 * and the characteristics found by service discovery.
 */
public interface GattConnectMaster {

    BluetoothDevice getDevice();

    BluetoothGatt getBluetoothGatt();

    int getConnectStatus();

    BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID);

    Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getCharacteristicMap();

    BleGattProfile getBleGattProfile();
}
