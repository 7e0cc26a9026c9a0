/*
 * Declares two callback contracts for Bluetooth LE work. One receives GATT results such as
 * characteristic and descriptor write status, service discovery and notifications. The other wraps
 * a BluetoothGatt handle with a connected flag that callers set themselves.
 */
package com.brirotro.sdk.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class BluetoothCallbacks {

    public interface GattCallback {

        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onServicesDiscovered(BluetoothGatt gatt, int status);


        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    }

    public interface GattConnection {
        BluetoothGatt getGatt();

        boolean isConnected();

        /**
         * The flag is only stored state and is kept apart from the handle, so implementers must
         * update it when the link changes.
         */
        void setConnected(boolean isConnected);
    }
}
