/*
 * Reports whether the device's default Bluetooth adapter exists and is switched on.
 */
package com.pellavex.dralafen.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

@SuppressLint("MissingPermission")
fun isBluetoothEnabled(): Boolean {
    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    // With no adapter, the null result is not true, so false is returned.
    return bluetoothAdapter?.isEnabled == true
}
