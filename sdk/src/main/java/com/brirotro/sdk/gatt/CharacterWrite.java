/*
 * Writes a byte array to a characteristic as a chain of GATT writes, one chunk per write, with
 * chunks of at most 20 bytes cut in the constructor. doExecute checks the characteristic, that it
 * is writable with or without response, and the gatt, then sends only the chunk at chunkIndex.
 * Each onCharacteristicWrite checks the status and that the characteristic's value equals the
 * chunk just sent; on a match it advances chunkIndex and sends the next chunk, and after the last
 * chunk it releases and reports the whole value. A bad status or a mismatch ends the request with
 * CHARACTERISTIC_WRITE_EXCEPTION.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CharacterWrite extends BleRequest {
    public final String typeName = "CharacterWrite";
    public UUID serviceUuid;
    public UUID characterUuid;
    public byte[] value;
    /**
     * With at most 20 bytes per chunk, a 45-byte value needs at least three writes, and chunkIndex
     * ends at chunks.size() - 1.
     */
    public List<byte[]> chunks;
    /**
     * Index of the chunk currently in flight; it is read and advanced from the write callback.
     */
    public volatile int chunkIndex = 0;

    public CharacterWrite(String mac,
                          RequestOptions options,
                          CharacterWriteListener writeListener,
                          UUID serviceUuid,
                          UUID characterUuid,
                          byte[] value) {
        super(mac, writeListener, options);
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
        this.value = value;
        // the value is written in packets of at most 20 bytes
        chunks = ArrayUtils.spliceArrays(value, 20);

    }

    @Override
    public void doExecute() {
        startTimeout();
        if (isLogEnabled()) {
            String message = String.format(Locale.US, "%s, 0x%s", getDevice().getName(), ByteUtils.getRawData(value));
            LogUtils.d(true, true, true, "Send", LogInfo.LogType.Frame, null, message);
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characterUuid);
        if (characteristic == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not exist!");
            return;
        }
        if (!BluetoothUtils.isCharacteristicWritable(characteristic)
                && !BluetoothUtils.isCharacteristicNoRspWritable(characteristic)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "characteristic not writable!"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not writable!");
            return;
        }
        BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "ble gatt null"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "ble gatt null");
            return;
        }
        // Only the first chunk is sent from here; each later chunk is sent from
        // onCharacteristicWrite, so at most one write is outstanding at a time.
        writeChunk(gatt, characteristic, chunks.get(chunkIndex));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The timeout is cancelled on each chunk's callback and restarted before the next write,
        // so it bounds each chunk rather than the whole value.
        cancelTimeout();

        byte[] write = characteristic.getValue();
        if (isLogEnabled()) {
            String message = String.format(Locale.US, "%s, status=%d, %s", getDevice().getName(), status, ByteUtils.getRawData(write));
            LogUtils.d(true, true, true, "Send", LogInfo.LogType.Frame, null, message);
        }
        // A null chunk is compared as empty bytes, matching what writeChunk puts on the
        // characteristic, so a written empty chunk still counts as echoed correctly.
        if (status == BluetoothGatt.GATT_SUCCESS && Arrays.equals(chunks.get(chunkIndex) == null ? ByteUtils.EMPTY_BYTES : chunks.get(chunkIndex), write)) {
            // Completion only after the last chunk; the listener gets the full original value, not
            // the final chunk.
            if (chunkIndex == chunks.size() - 1) {
                release();
                if (null != listener && listener instanceof CharacterWriteListener) {
                    ((CharacterWriteListener) listener).onComplete(characteristic, status, value);
                }
            } else {
                // The index is advanced before writing, so the next callback compares against the
                // chunk actually sent.
                chunkIndex += 1;
                startTimeout();
                writeChunk(gatt, characteristic, chunks.get(chunkIndex));
            }
        } else {
            onError(BleCode.CHARACTERISTIC_WRITE_EXCEPTION, "on characteristic write exception, status = " + status);
        }
    }

    public interface CharacterWriteListener extends RequestListener {
        void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "CharacterWrite";
    }

    public final void writeChunk(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] chunk) {
        // A null chunk is sent as an empty array.
        characteristic.setValue(chunk == null ? ByteUtils.EMPTY_BYTES : chunk);
        // A false return means the write was not initiated and no callback will arrive, so the
        // error is reported immediately.
        if (!gatt.writeCharacteristic(characteristic)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "writeCharacteristic failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "writeCharacteristic failed");
        }
    }
}
