package com.brirotro.sdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.brirotro.sdk.common.utils.log.LogUtils;

/**
 * The GATT handler ConnectConfig hands out when the app sets none: it logs each event.
 */
public class DefaultConnectionHandler implements BluetoothCallbacks.GattCallback {

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        LogUtils.d("write " + characteristic.getUuid() + ", status = " + status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        LogUtils.d("services discovered, status = " + status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        LogUtils.d("changed " + characteristic.getUuid());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        LogUtils.d("descriptor " + descriptor.getUuid() + ", status = " + status);
    }
}
