package com.pellavex.dralafen.ui

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands each Bluetooth adapter state change (BluetoothAdapter.STATE_*) to the listener.
 */
class BluetoothStateReceiver(private val listener: BluetoothStateListener) : BroadcastReceiver() {

    interface BluetoothStateListener {
        fun onBluetoothStateChanged(state: Int)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            listener.onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
        }
    }
}
