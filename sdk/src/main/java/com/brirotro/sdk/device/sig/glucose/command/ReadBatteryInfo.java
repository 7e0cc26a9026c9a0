package com.brirotro.sdk.device.sig.glucose.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.device.sig.uuid.BatteryService;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Reads the Battery Level characteristic once and reports it as an Integer percentage under the
 * batteryLevel key.
 */
public class ReadBatteryInfo {

    Device device;
    protected RealCommand.CallbackBroadcaster poster;

    public ReadBatteryInfo(Device device, Callback callback) {

        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);

        this.device = device;
        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);
    }

    public void execute() {
        BleManager2.getInstance().readData(device.getId(), BatteryService.uuid,
                BatteryService.Characteristics.batteryLevel.getUUID(), new CharacterRead.CharacterReadListener() {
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
                        // One unsigned byte, 0 to 100.
                        if (v == null || v.length != 1) {
                            poster.onError(4001, "can not parser battery level: " + ByteUtils.byteToString(v));
                            return;
                        }
                        Map<String, Object> ret = new HashMap<>();
                        ret.put(BatteryService.Characteristics.batteryLevel.name(), v[0] & 0xFF);
                        poster.onComplete(ret);
                    }
                }, true);
    }
}
