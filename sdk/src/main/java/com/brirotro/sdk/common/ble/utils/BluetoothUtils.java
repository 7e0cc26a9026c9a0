/*
 * Static helpers that look up devices through the default Bluetooth adapter, report their GATT
 * connection state, check LE PHY support, force a GATT cache refresh and test characteristic
 * property bits. When the adapter, manager, device, gatt or characteristic is missing, methods
 * fall back to false, null or disconnected. The connection checks all go through
 * getConnectionState, which relies on getRemoteDevice.
 */
package com.brirotro.sdk.common.ble.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Helpers over the system Bluetooth adapter and GATT.
 */
public class BluetoothUtils {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False both when the device has no Bluetooth adapter and when the adapter is off.
        return adapter != null && adapter.isEnabled();
    }

    public static BluetoothDevice getRemoteDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only colon-separated uppercase hex. So 00:11:22:AA:BB:CC
        // resolves, while 00:11:22:aa:bb:cc and a null mac return null.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    /**
     * A device is cached once the system has seen it (its type is known).
     */
    public static boolean isCached(String mac) {
        // An invalid or lowercase address yields no device, so it counts as not cached.
        BluetoothDevice device = getRemoteDevice(mac);
        return device != null && device.getType() != BluetoothDevice.DEVICE_TYPE_UNKNOWN;
    }

    /**
     * Asks BluetoothManager for the GATT profile state. When no manager or device is available, it
     * reports STATE_DISCONNECTED.
     */
    public static int getConnectionState(Context context, String mac) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothDevice device = getRemoteDevice(mac);
        if (manager == null || device == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return manager.getConnectionState(device, BluetoothProfile.GATT);
    }

    public static boolean isDeviceConnected(Context context, String mac) {
        return getConnectionState(context, mac) == BluetoothProfile.STATE_CONNECTED;
    }

    public static boolean isDeviceConnecting(Context context, String mac) {
        return getConnectionState(context, mac) == BluetoothProfile.STATE_CONNECTING;
    }

    /**
     * Because of that fallback, an invalid address reads as disconnected here, while the connected
     * and connecting checks both give false.
     */
    public static boolean isDeviceDisconnected(Context context, String mac) {
        return getConnectionState(context, mac) == BluetoothProfile.STATE_DISCONNECTED;
    }

    public static boolean isLe2MPhySupported(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False when there is no adapter, otherwise the adapter's own answer. The Coded PHY check
        // below works the same way.
        return adapter != null && adapter.isLe2MPhySupported();
    }

    public static boolean isLeCodedPhySupported(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isLeCodedPhySupported();
    }

    /**
     * BluetoothGatt.refresh is hidden; it is called by reflection.
     */
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        // A null gatt returns false before any reflection is tried.
        if (gatt == null) {
            return false;
        }
        // Any failure, such as the method being absent or the call throwing, is caught and
        // returned as false. True only means the hidden call returned true.
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            return (Boolean) refresh.invoke(gatt);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        // Each check ANDs the property bitmask with one flag and is false for null. Properties
        // 0x12, which is READ 0x02 with NOTIFY 0x10, pass the readable and notifiable checks and
        // fail the writable, no-response and indicatable ones.
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
    }

    public static boolean isCharacteristicWritable(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
    }

    public static boolean isCharacteristicNoRspWritable(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
    }

    public static boolean isCharacteristicNotifyable(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    public static boolean isCharacteristicIndicatable(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
    }
}
