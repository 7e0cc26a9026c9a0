package com.brirotro.sdk.device.sig.glucose.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.device.sig.uuid.CurrentTimeService;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.model.Device;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import no.nordicsemi.android.ble.common.callback.DateTimeDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Reads the Current Time characteristic once and reports it as epoch milliseconds (a Long) under
 * the currentTime key.
 */
public class ReadCurrentTime {

    Device device;
    protected RealCommand.CallbackBroadcaster poster;

    public ReadCurrentTime(Device device, Callback callback) {

        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);

        this.device = device;
        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);
    }

    public void execute() {
        BleManager2.getInstance().readData(device.getId(), CurrentTimeService.uuid,
                CurrentTimeService.Characteristics.currentTime.getUUID(), new CharacterRead.CharacterReadListener() {
                    @Override
                    public void onStart() {
                        poster.onStart();
                    }

                    @Override
                    public void onError(int code, String message) {
                        poster.onError(code, message);
                    }

                    @Override
                    public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                        // The Current Time value starts with the 7-byte Date Time field.
                        Calendar calendar = v == null ? null : DateTimeDataCallback.readDateTime(new Data(v), 0);
                        if (calendar == null) {
                            poster.onError(4001, "can not parser current time: " + ByteUtils.byteToString(v));
                            return;
                        }
                        Map<String, Object> ret = new HashMap<>();
                        ret.put(CurrentTimeService.Characteristics.currentTime.name(), calendar.getTimeInMillis());
                        poster.onComplete(ret);
                    }
                }, true);
    }
}
