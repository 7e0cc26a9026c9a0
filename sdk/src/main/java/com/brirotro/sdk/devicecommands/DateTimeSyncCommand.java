/*
 * Keeps a device's clock near the phone's time over BLE, using the standard Date Time
 * characteristic (0x2A08). doWriteCharacter first reads the characteristic and parses it. If it
 * cannot be parsed, or it is more than 30 seconds off the local clock, doWriteValue writes a
 * freshly built current-time value. Otherwise the command completes without writing. Completion
 * and errors come from the GATT read and write listeners.
 */
package com.brirotro.sdk.devicecommands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.blemgr.CurrentTimeServer;
import com.brirotro.sdk.command4.WriteResponseCommand;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.model.Device;

import java.util.Calendar;
import java.util.UUID;

import no.nordicsemi.android.ble.common.callback.DateTimeDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class DateTimeSyncCommand extends WriteResponseCommand {
    public DateTimeSyncCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void doWriteCharacter() {
        String deviceID = device.getId();
        UUID service_uuid = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
        UUID write_uuid = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb");
        BleManager2.getInstance().readData(deviceID, service_uuid, write_uuid, new CharacterRead.CharacterReadListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int resultCode, byte[] value) {
                // The raw value is parsed as a Bluetooth Date Time field from offset 0.
                Calendar currentTimeData = DateTimeDataCallback.readDateTime(new Data(value), 0);
                if (currentTimeData == null) {// no readable date&time, write the current time.
                    doWriteValue();
                    return;
                }
                // Math.abs makes a device clock that is ahead count the same as one that is
                // behind. For example, a device reading of 10:00:45 against a phone time of
                // 10:00:00 gives 45000 ms, so the clock gets rewritten.
                long timeGapMS = Math.abs(currentTimeData.getTime().getTime() - System.currentTimeMillis());
                // The comparison is strict, so a gap of exactly 30000 ms still counts as in sync.
                if (timeGapMS > 30 * 1000) {// time gap greater than 30s, need to update.
                    doWriteValue();
                } else {
                    // The class-qualified this is needed because a bare onComplete inside the
                    // listener would resolve to the listener's own onComplete.
                    DateTimeSyncCommand.this.onComplete();
                }
            }
        }, true);
    }

    private void doWriteValue() {
        UUID service_uuid = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
        UUID write_uuid = UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb");
        // The value is built when the write happens, so it reflects the time at that moment rather
        // than the time the read finished.
        byte[] buildValue = CurrentTimeServer.buildCurrentTimeValue();
        BleManager2.getInstance().writeData(getDevice(this).getId(), service_uuid, write_uuid, buildValue, new CharacterWrite.CharacterWriteListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int resultCode, byte[] value) {
                LogUtils.i("RealCommand", "set date&time success");
                DateTimeSyncCommand.this.onComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // Write failures are passed to the command's own error path with the GATT code and
                // message unchanged.
                DateTimeSyncCommand.this.onError(code, msg);
            }
        }, true);
    }

    /**
     * Lets the anonymous listener reach the protected device field.
     */
    public static Device getDevice(DateTimeSyncCommand command) {
        return command.device;
    }

    /**
     * Completion comes from the GATT read and write callbacks, not from a response payload.
     */
    @Override
    public void onResponse(byte[] value) {

    }

    @Override
    public int getType() {
        return 10011;
    }
}
