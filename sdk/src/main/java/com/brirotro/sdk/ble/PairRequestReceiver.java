package com.brirotro.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirotro.sdk.common.utils.log.LogUtils;

/**
 * Logs the pairing requests of the devices; the system dialog answers them.
 */
public class PairRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
        LogUtils.i("PairRequestReceiver", "pairing request from " + (device == null ? null : device.getAddress()) + ", variant = " + variant);
    }
}
