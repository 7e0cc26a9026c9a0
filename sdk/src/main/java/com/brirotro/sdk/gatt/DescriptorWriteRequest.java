/*
 * Writes a byte value to one GATT descriptor as a series of chunks, with one descriptor write per
 * chunk. doExecute finds the descriptor through its service and characteristic and writes the
 * chunk at chunkIndex. Each onDescriptorWrite callback checks the value the descriptor now holds,
 * advances chunkIndex and writes the next chunk, so only one write is in flight at a time. A
 * timeout is started before each write and cancelled in each callback. The listener hears about
 * every acknowledged chunk, and the request is released after the last one or fails through
 * onError.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.brirotro.sdk.ble.BluetoothUuid;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.utils.ArrayUtils;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DescriptorWriteRequest extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public UUID descriptorUuid;
    /**
     * The whole value as passed in; it goes to the listener in full once the final chunk is
     * acknowledged.
     */
    public byte[] value;
    public List<byte[]> chunks;

    public DescriptorWriteRequest(
            String mac,
            RequestOptions options,
            DescriptorWriteListener listener,
            UUID serviceUuid,
            UUID characteristicUuid,
            UUID descriptorUuid,
            byte[] value){
        super(mac,listener,options);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
        this.value = value;
        // the value is written in 20-byte chunks
        this.chunks = ArrayUtils.spliceArrays(value,20);
    }

    /**
     * Index of the chunk currently in flight. It starts at 0, is read by doExecute for the first
     * write, only grows inside onDescriptorWrite and stops at chunks.size() - 1.
     */
    public volatile int chunkIndex = 0;

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US,
                    "onDescriptorWrite for %s: status = %d, service = 0x%s, character = 0x%s, descriptor = 0x%s",
                    getDevice().getAddress(),
                    status,
                    descriptor.getCharacteristic().getService().getUuid(),
                    descriptor.getCharacteristic().getUuid(),
                    descriptor.getUuid()));
        }
        // A write counts only if the stack reports success and the descriptor now holds exactly
        // the chunk that was sent. A null chunk is compared as the empty array because
        // writeDescriptorChunk sends the empty array in its place.
        if( status == BluetoothGatt.GATT_SUCCESS
                && Arrays.equals(chunks.get(chunkIndex) == null?ByteUtils.EMPTY_BYTES:chunks.get(chunkIndex),descriptor.getValue())){
            // Example: with three chunks, the callbacks at index 0 and 1 take the else branch and
            // send the next chunk, while the callback at index 2 equals size - 1 and finishes the
            // request.
            if(chunkIndex == chunks.size()-1){
                release();
                // On the last chunk the listener gets the whole original value, not just the final
                // piece.
                if(listener != null
                        && listener instanceof DescriptorWriteListener){
                    ((DescriptorWriteListener)listener).onChunkWritten(descriptor,status,value);
                }
            }else{
                // For an intermediate chunk the listener gets the descriptor's current value,
                // which the check above proved equal to that chunk.
                if(listener != null
                        && listener instanceof DescriptorWriteListener){
                    ((DescriptorWriteListener)listener).onChunkWritten(descriptor,status,descriptor.getValue());
                }
                // The index advances before the new timeout and write, so the next callback
                // compares against the chunk just sent.
                chunkIndex += 1;
                startTimeout();
                writeDescriptorChunk(gatt,descriptor,chunks.get(chunkIndex));
            }
        }else{
            onError(BleCode.REQUEST_EXCEPTION,
                    "write descriptor exception");
        }

    }

    /**
     * Loads one chunk into the descriptor and queues its write. Only a refused queueing is handled
     * here; the outcome of an accepted write arrives in onDescriptorWrite.
     */
    public final void writeDescriptorChunk(BluetoothGatt gatt,BluetoothGattDescriptor descriptor,byte value[]){
        descriptor.setValue(value == null?ByteUtils.EMPTY_BYTES:value);
        if(!gatt.writeDescriptor(descriptor)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "writeDescriptor failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "writeDescriptor failed");
        }
    }


    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US,
                    "writeDescriptor for %s: service = 0x%s, character = 0x%s, descriptor = 0x%s, value = 0x%s",
                    getDevice().getAddress(),
                    BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characteristicUuid),
                    BluetoothUuid.toUuid32String(descriptorUuid),
                    ByteUtils.byteToString(value)
            ));
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristic =
                findCharacteristic(serviceUuid,characteristicUuid);
        if(bluetoothGattCharacteristic == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "characteristic not exist!");
            return;
        }
        BluetoothGattDescriptor descriptor =
                bluetoothGattCharacteristic.getDescriptor(this.descriptorUuid);
        if(descriptor == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "descriptor not exist"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "descriptor not exist");
            return;
        }
        BluetoothGatt gatt = getGatt();
        if(gatt == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "ble gatt null"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "ble gatt null");
            return;
        }
        // Only the first chunk is sent here; the write callbacks drive the rest.
        writeDescriptorChunk(gatt,descriptor,chunks.get(chunkIndex));
    }

    @Override
    public String getRequestName() {
        return "DescriptorWrite";
    }

    public interface DescriptorWriteListener extends RequestListener {
        void onChunkWritten(BluetoothGattDescriptor descriptor,int status,byte[] value);
    }
}
