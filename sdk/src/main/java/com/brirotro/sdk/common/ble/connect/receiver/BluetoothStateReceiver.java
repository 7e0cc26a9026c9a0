package com.brirotro.sdk.common.ble.connect.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.ota.OtaState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts each adapter state change as an OtaState and hands the intent on to the receivers
 * registered with it until stopListening.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    public final List<BroadcastReceiver> receivers = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        EventBusHelper.getDefault().post(new OtaState(state));
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(context, intent);
        }
    }

    public void register(BroadcastReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void stopListening() {
        receivers.clear();
    }
}
