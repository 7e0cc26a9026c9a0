/*
 * An optional hook for connection parameter updates; implementers that skip it inherit an empty
 * body.
 */
package com.brirotro.sdk.request;

import android.bluetooth.BluetoothGatt;

public interface ConnectionUpdateCallback {

    default void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

    }
}
