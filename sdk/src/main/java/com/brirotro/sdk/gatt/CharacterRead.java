/*
 * Reads one GATT characteristic as a request built on BleRequest. doExecute starts the timeout,
 * resolves the characteristic with findCharacteristic, checks that it is readable and that a gatt
 * exists, then calls readCharacteristic; each failed check goes to onError and ends execution. The
 * result comes back through onCharacteristicRead, which cancels the timeout and either releases
 * the request and hands the value to the listener or reports an error. The listener passed in must
 * stay a CharacterReadListener, because the success path casts it without checking.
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

import java.util.Locale;
import java.util.UUID;

public class CharacterRead extends BleRequest {

    public final UUID serviceUuid;
    public final UUID characterUuid;

    public CharacterRead(String mac, RequestOptions options, CharacterReadListener listener, UUID serviceUuid, UUID characterUuid) {
        super(mac, listener, options);
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
    }

    @Override
    public void doExecute() {
        // The timeout is armed before any validation, so the early-return error paths below also
        // run with it already started.
        startTimeout();
        if (isLogEnabled()) {
            BluetoothLog.v(String.format(Locale.US, "readCharacteristic for %s: service = 0x%s, character = 0x%s",
                    getDevice().getAddress(), BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characterUuid)));
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characterUuid);
        if (characteristic == null) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not exist!");
            return;
        }
        if (!BluetoothUtils.isCharacteristicReadable(characteristic)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "characteristic not readable!"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "characteristic not readable!");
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
        // A false return means the read was not initiated and no read callback will follow, so the
        // failure is reported at once instead of waiting for the timeout.
        if (!gatt.readCharacteristic(characteristic)) {
            if (isLogEnabled()) {
                BluetoothLog.e(String.format(Locale.US, "readCharacteristic failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION, "readCharacteristic failed");
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Cancelled first, whatever the status, because this callback ends the wait either way.
        cancelTimeout();

        if (isLogEnabled()) {
            String value = String.format(Locale.US, "onCharacteristicRead for %s: status = %d, service = 0x%s, character = 0x%s, value = %s",
                    getDevice().getAddress(),
                    status,
                    BluetoothUuid.toUuid32String(characteristic.getService().getUuid()),
                    BluetoothUuid.toUuid32String(characteristic.getUuid()),
                    ByteUtils.byteToString(characteristic.getValue()));
            BluetoothLog.v(value);
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The request is released before the listener runs, and the listener receives the
            // characteristic's value as it stands at callback time.
            release();
            ((CharacterReadListener) listener).onComplete(characteristic, status, characteristic.getValue());
        } else {
            // Every status other than GATT_SUCCESS ends here, with the raw status kept in the
            // message.
            onError(3208, "onCharacteristicRead exception, status = " + status);
        }
    }

    public interface CharacterReadListener extends RequestListener {
        public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] value);
    }

    @Override
    public String getRequestName() {
        return "CharacterRead";
    }
}
