/*
 * Writes a value to a characteristic inside a GATT reliable-write transaction. doExecute checks
 * the characteristic, which must support write with response, and the gatt, sets the value, begins
 * the reliable write and issues the write. onCharacteristicWrite commits with executeReliableWrite
 * only when the status succeeds and the echoed value equals what was sent; otherwise it aborts and
 * reports an error. onReliableWriteCompleted then cancels the timeout and delivers the outcome.
 * The calls must follow the order begin, write, then execute or abort, and lastCharacteristic
 * carries the characteristic from the write callback to the final listener call.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.ble.BluetoothUuid;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class ReliableCharacterWrite extends BleRequest {

    public UUID serviceUuid;
    public UUID characterUuid;
    public byte[] value;
    /**
     * Set in onCharacteristicWrite and handed to the listener on completion; it stays null if
     * completion arrives without a prior write callback.
     */
    public BluetoothGattCharacteristic lastCharacteristic;

    public ReliableCharacterWrite(String mac,
                                  ReliableCharacterWriteListener writeListener,
                                  UUID serviceUuid,
                                  UUID characterUuid,
                                  byte[] value) {
        // Passes null options to the full constructor.
        this(mac, null, writeListener, serviceUuid, characterUuid, value);
    }

    public ReliableCharacterWrite(String mac,
                                  RequestOptions options,
                                  ReliableCharacterWriteListener writeListener,
                                  UUID serviceUuid,
                                  UUID characterUuid,
                                  byte[] value) {
        super(mac, writeListener, options);
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
        this.value = value;
    }

    @Override
    public void doExecute() {
        startTimeout();
        if (isLogEnabled())
            BluetoothLog.v(String.format(Locale.US, "writeCharacteristicReliable for %s: service = 0x%s, character = 0x%s, value = 0x%s",
                    getDevice().getAddress(), BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characterUuid), ByteUtils.byteToString(value)));
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characterUuid);
        if (characteristic == null) {
            if (isLogEnabled())
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not exist!");
            return;
        }
        // Only write-with-response is accepted here, whereas CharacterWrite also accepts
        // no-response writes.
        if (!BluetoothUtils.isCharacteristicWritable(characteristic)) {
            if (isLogEnabled())
                BluetoothLog.e(String.format(Locale.US, "characteristic not writable!"));
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not writable!");
            return;
        }
        BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            if (isLogEnabled())
                BluetoothLog.e(String.format(Locale.US, "ble gatt null"));
            onError(BleCode.REQUEST_EXCEPTION, "ble gatt null");
            return;
        }

        // A null value is sent as empty bytes, the same substitution the echo check in
        // onCharacteristicWrite uses.
        characteristic.setValue(value == null ? ByteUtils.EMPTY_BYTES : value);
        // The transaction is opened before the write, so the write is queued inside it and only
        // takes effect on execute.
        gatt.beginReliableWrite();
        if (!gatt.writeCharacteristic(characteristic)) {
            // If the write cannot be started, the open transaction is aborted so the gatt is not
            // left mid reliable-write.
            gatt.abortReliableWrite();
            if (isLogEnabled())
                BluetoothLog.e(String.format(Locale.US, "writeCharacteristic failed"));
            onError(BleCode.REQUEST_EXCEPTION, "writeCharacteristic failed");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The timeout is left running here and cancelled only in onReliableWriteCompleted, so it
        // spans both the write and the commit.
        lastCharacteristic = characteristic;
        if (isLogEnabled()) {
            String value = String.format(Locale.US, "onCharacteristicWriteReliable for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                    getDevice().getAddress(),
                    status,
                    BluetoothUuid.toUuid32String(characteristic.getService().getUuid()),
                    BluetoothUuid.toUuid32String(characteristic.getUuid()),
                    ByteUtils.byteToString(characteristic.getValue()));
            BluetoothLog.v(value);
        }
        // commit only when the echoed value matches what was written
        if (status == BluetoothGatt.GATT_SUCCESS && Arrays.equals(value == null ? ByteUtils.EMPTY_BYTES : value, characteristic.getValue())) {
            // The commit result arrives through onReliableWriteCompleted.
            gatt.executeReliableWrite();
        } else {
            // Aborted before reporting, so the transaction is closed whichever error path ends the
            // request.
            gatt.abortReliableWrite();
            onError(BleCode.CHARACTERISTIC_WRITE_EXCEPTION, "onCharacteristicWriteReliable exception, status = " + status);
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        cancelTimeout();

        if (isLogEnabled()) {
            // The local String named value hides the field, which is why the log below reads
            // this.value.
            String value = String.format(Locale.US, "onCharacteristicReliableWriteComplete for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                    getDevice().getAddress(),
                    status,
                    BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characterUuid),
                    ByteUtils.byteToString(this.value));
            BluetoothLog.v(value);
        }
        // Success here means the commit finished; the listener gets the value sent, not the
        // characteristic's current value.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            release();
            if (null != listener && listener instanceof ReliableCharacterWriteListener) {
                ((ReliableCharacterWriteListener) listener).onComplete(lastCharacteristic, status, value);
            }
        } else {
            onError(BleCode.CHARACTERISTIC_WRITE_EXCEPTION, "on characteristic write exception, status = " + status);
        }
    }

    public interface ReliableCharacterWriteListener extends RequestListener {
        void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        // Returns the same name as CharacterWrite, so the name alone does not tell the two request
        // types apart.
        return "CharacterWrite";
    }
}
