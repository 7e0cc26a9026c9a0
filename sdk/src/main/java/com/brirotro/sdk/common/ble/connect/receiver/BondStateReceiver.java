/*
 * Turns Bluetooth bond broadcasts into event-bus posts. A bond-state change is posted as an
 * OtaMessage carrying the received Intent under the key "intent", and a pairing request is posted
 * as a bare OtaNotice. Intents with no action, or with any other action, are dropped.
 */
package com.brirotro.sdk.common.ble.connect.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.message.BaseMessage;
import com.brirotro.sdk.ota.OtaMessage;
import com.brirotro.sdk.ota.OtaNotice;

public class BondStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (!intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                && !intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            return;
        }

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            BaseMessage message = new OtaMessage();
            // Subscribers read the bond details from this Intent's extras themselves; nothing is
            // extracted here.
            message.put("intent", intent);
            EventBusHelper.getDefault().post(message);
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            EventBusHelper.getDefault().post(new OtaNotice());
        }
    }
}
