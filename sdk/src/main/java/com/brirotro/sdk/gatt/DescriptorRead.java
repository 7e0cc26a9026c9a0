/*
 * Reads one descriptor of a characteristic. doExecute starts the timeout, resolves the
 * characteristic, then the descriptor on it, checks the gatt and calls readDescriptor; a missing
 * piece or a refused call goes to onError and ends execution. onDescriptorRead cancels the timeout
 * and, on GATT_SUCCESS, releases the request and passes descriptor.getValue() to a
 * DescriptorReadListener; otherwise it reports REQUEST_EXCEPTION.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.brirotro.sdk.ble.BluetoothUuid;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;
import java.util.UUID;

public class DescriptorRead extends BleRequest {
    public UUID serviceUuid;
    public UUID characterUuid;
    public UUID descriptorUuid;

    public DescriptorRead(String mac,
                          RequestOptions options,
                          DescriptorReadListener listener,
                          UUID serviceUuid,
                          UUID characterUuid,
                          UUID descriptorUuid) {
        super(mac, listener, options);
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
        this.descriptorUuid = descriptorUuid;
    }

    @Override
    public void doExecute() {
        startTimeout();
        if (isLogEnabled())
            BluetoothLog.v(String.format(Locale.US, "readDescriptor for %s: service = 0x%s, character = 0x%s, descriptor = 0x%s",
                    getDevice().getAddress(), BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characterUuid), BluetoothUuid.toUuid32String(descriptorUuid)));
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characterUuid);
        if (characteristic == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not exist!");
            return;
        }
        // The descriptor is looked up only on the resolved characteristic, so a descriptor UUID
        // under a different characteristic is reported as missing.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        if (descriptor == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "descriptor not exist"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "descriptor not exist");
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
        // A false return means the read was not initiated and no callback follows, so the error is
        // raised here rather than left to the timeout.
        if (!gatt.readDescriptor(descriptor)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "readDescriptor failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "readDescriptor failed");
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Cancelled on every outcome, because this callback ends the wait whether or not the read
        // succeeded.
        cancelTimeout();
        if (isLogEnabled()) {
            String value = String.format(Locale.US, "onDescriptorRead for %s: status = %d, service = 0x%s, character = 0x%s, descriptor = 0x%s",
                    getDevice().getAddress(),
                    status,
                    BluetoothUuid.toUuid32String(descriptor.getCharacteristic().getService().getUuid()),
                    BluetoothUuid.toUuid32String(descriptor.getCharacteristic().getUuid()),
                    BluetoothUuid.toUuid32String(descriptor.getUuid()));
            BluetoothLog.v(value);
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            release();
            // A listener of another type is skipped here, yet the request has still been released,
            // so such a caller sees neither a result nor an error.
            if (null != listener && listener instanceof DescriptorReadListener) {
                ((DescriptorReadListener) listener).onReadComplete(descriptor, status, descriptor.getValue());
            }
        } else {
            // The failing status is not included in this message, unlike the read and write
            // requests.
            onError(BleCode.REQUEST_EXCEPTION, "onDescriptorRead exception");
        }
    }

    public interface DescriptorReadListener extends RequestListener {
        public void onReadComplete(BluetoothGattDescriptor descriptor, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "DescriptorRead";
    }
}
