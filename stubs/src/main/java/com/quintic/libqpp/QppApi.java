package com.quintic.libqpp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/** Stand-in for the Quintic QPP library: the QPP transparent-data profile over android's GATT API (service FFF0, write FFF3). */
public class QppApi {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static iQppCallback callback;

    public static void setCallback(iQppCallback cb) { callback = cb; }

    /** Hands data received on a notify characteristic to the callback. */
    public static void updateValueForNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (callback != null) callback.onQppReceiveData(gatt, characteristic.getUuid().toString(), characteristic.getValue());
    }

    /**
     * Finds the QPP service and turns on notifications of its characteristics (all but the write one).
     */
    public static boolean qppEnable(BluetoothGatt gatt, String serviceUuid, String writeUuid) {
        if (gatt == null) return false;
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        if (service == null) return false;
        boolean ok = false;
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if (!c.getUuid().equals(UUID.fromString(writeUuid))) {
                ok |= gatt.setCharacteristicNotification(c, true);
            }
        }
        return ok;
    }

    /**
     * The next notify characteristic; with one stand-in characteristic there is nothing more to enable.
     */
    public static boolean setQppNextNotify(BluetoothGatt gatt, boolean enable) {
        return gatt != null;
    }

    public static boolean qppSendData1(BluetoothGatt gatt, byte[] data) {
        if (gatt == null) return false;
        BluetoothGattService service = gatt.getService(SERVICE);
        if (service == null) return false;
        BluetoothGattCharacteristic c = service.getCharacteristic(WRITE);
        if (c == null) return false;
        c.setValue(data);
        return gatt.writeCharacteristic(c);
    }
}
