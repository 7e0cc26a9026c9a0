/*
 * Reads the Device Time characteristic of one device, parses it as a date-time and reports it as
 * epoch milliseconds. execute resets the result map and issues a single read. The listener
 * forwards onStart and turns a read failure into onError with the same code and message. On
 * success it parses the value from offset 0 with the Nordic DateTimeDataCallback helper.
 */
package com.brirotro.sdk.device.sig.glucose.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.device.sig.uuid.DeviceTimeService;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.model.Device;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import no.nordicsemi.android.ble.common.callback.DateTimeDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class ReadDeviceTime {

    private Map<String, Object> ret;

    Device device;
    protected RealCommand.CallbackBroadcaster poster;

    public ReadDeviceTime(Device device, Callback callback) {

        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);

        this.device = device;
        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);
    }

    private void readCharacteristic(CharacterRead.CharacterReadListener listener, UUID serviceUUID, UUID characteristicUUID) {
        BleManager2.getInstance().readData(
                device.getId(),
                serviceUUID,
                characteristicUUID,
                listener,
                true);
    }

    /**
     * Unlike the device-info chain, a read failure here is passed straight to the callback as an
     * error, because there is no other value to fall back on.
     */
    private void read_deviceTime() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                poster.onError(code, message);
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {

                // readDateTime returns null when the bytes do not hold a readable date-time. That
                // case is reported as error 4001 with the raw bytes in the message, and nothing is
                // stored.
                Calendar calendar = DateTimeDataCallback.readDateTime(new Data(v), 0);
                if (calendar == null) {
                    poster.onError(4001, "can not parser device time: " + ByteUtils.byteToString(v));
                    return;
                }

                // convert calendar to time millis.
                ret.put(DeviceTimeService.Characteristics.deviceTime.name(), calendar.getTimeInMillis());

                // On success the map holds only the deviceTime key, as a Long of milliseconds
                // since the epoch.
                poster.onComplete(ret);
            }

            @Override
            public void onStart() {
                poster.onStart();
            }
        }, DeviceTimeService.uuid, DeviceTimeService.Characteristics.deviceTime.getUUID());
    }

    /**
     * A fresh map per run keeps an earlier result from leaking into a later call.
     */
    public void execute() {
        ret = new HashMap<>();
        read_deviceTime();
    }

}
