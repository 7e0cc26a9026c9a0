/*
 * Turns indications from one characteristic on or off. doExecute checks that the characteristic
 * exists and can indicate, and sets local delivery with setCharacteristicNotification. It then
 * writes the client configuration descriptor so the remote device changes what it sends. The
 * result of that write arrives in onDescriptorWrite, which releases the request and tells the
 * listener or reports an error. Each failed step before the write calls onError and returns, so no
 * later step runs after a failure.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.brirotro.sdk.ble.BleConstants;
import com.brirotro.sdk.ble.BluetoothUuid;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;
import java.util.UUID;

public class IndicateRequest extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    /**
     * True to enable indications, false to disable them.
     */
    public boolean enable;

    public IndicateRequest(String mac,
                           RequestOptions options,
                           IndicateListener listener,
                           UUID serviceUuid,
                           UUID characteristicUuid,
                           boolean enable){
        super(mac,listener,options);
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.enable = enable;
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The descriptor write has answered, so the timeout started in doExecute is cancelled
        // whether the write succeeded or not.
        cancelTimeout();
        if( status == BluetoothGatt.GATT_SUCCESS){
            release();
            // onComplete carries no flag, so the caller has to remember whether it asked to enable
            // or disable.
            if(listener != null && listener instanceof IndicateListener){
                ((IndicateListener)listener).onComplete();
            }
        }else{
            onError(BleCode.REQUEST_EXCEPTION,
                    "set indicate failed");
        }
    }

    @Override
    public void doExecute() {
        // Started first so the timeout covers the whole sequence up to the onDescriptorWrite
        // callback.
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "setCharacteristicIndication for %s, service = 0x%s, character = 0x%s, enable = %b",
                    mac,
                    BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characteristicUuid),
                    enable));
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid,characteristicUuid);
        if(characteristic == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "characteristic not exist!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "characteristic not exist!");
            return;
        }
        if(!BluetoothUtils.isCharacteristicIndicatable(characteristic)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "characteristic not indicatable!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "characteristic not indicatable!");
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
        // Local registration comes before the descriptor write; without it Android does not pass
        // incoming indications to the app, even after the remote device turns them on.
        if(!gatt.setCharacteristicNotification(characteristic,enable)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "setCharacteristicIndication failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "setCharacteristicIndication failed");
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
        if(descriptor == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "getDescriptor for indicate null!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "getDescriptor for indicate null!");
            return;
        }
        // Disabling writes the common disable value, which clears both the notification bit and
        // the indication bit of the descriptor.
        if(!descriptor.setValue(enable?BluetoothGattDescriptor.ENABLE_INDICATION_VALUE:BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "setValue for indicate descriptor failed!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "setValue for indicate descriptor failed!");
            return;
        }
        // A false return means the write was never queued, so no onDescriptorWrite will follow and
        // the error has to be raised here.
        if(!gatt.writeDescriptor(descriptor)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "writeDescriptor for indicate failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "writeDescriptor for indicate failed");
        }

    }

    @Override
    public String getRequestName() {
        return "IndicateRequest";
    }

    public interface IndicateListener extends RequestListener {
        void onComplete();
    }
}
