/*
 * Turns notifications from one characteristic on or off. doExecute checks that the characteristic
 * exists and can notify, and registers local delivery with setCharacteristicNotification. It then
 * sets the client configuration descriptor to the enable or disable value and queues its write.
 * onDescriptorWrite receives the result, releasing the request and passing the enable flag to the
 * listener on success, or reporting an error otherwise. Each check before the write returns right
 * after onError, so the steps run strictly in this order and stop at the first failure.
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

public class NotifyRequest extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    /**
     * True to enable notifications, false to disable them; this flag is also reported back through
     * onComplete.
     */
    public boolean enable;

    public NotifyRequest(String mac,
                         RequestOptions options,
                         NotifyListener listener,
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
        // Any answer to the descriptor write ends the wait, so the timeout is cancelled before the
        // status is examined.
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "onCharacteristicNotificationSet for %s: status = %d, service = 0x%s, character = 0x%s, descriptor = 0x%s",
                    getDevice().getAddress(),
                    status,
                    BluetoothUuid.toUuid32String(descriptor.getCharacteristic().getService().getUuid()),
                    BluetoothUuid.toUuid32String(descriptor.getCharacteristic().getUuid()),
                    BluetoothUuid.toUuid32String(descriptor.getUuid())));
        }
        if( status == BluetoothGatt.GATT_SUCCESS){
            release();
            // onComplete receives this request's enable flag, so one listener can tell an enabling
            // apart from a disabling.
            if(listener != null && listener instanceof NotifyListener){
                ((NotifyListener)listener).onComplete(enable);
            }
        }else{
            onError(BleCode.REQUEST_EXCEPTION,
                    "set notify failed");
        }
    }

    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "setCharacteristicNotification for %s, service = %s, character = %s, enable = %b",
                    mac,
                    BluetoothUuid.toUuid32String(serviceUuid),
                    BluetoothUuid.toUuid32String(characteristicUuid),
                    enable));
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
        // Rejected before touching the GATT object when the characteristic's properties do not
        // allow notify.
        if(!BluetoothUtils.isCharacteristicNotifyable(bluetoothGattCharacteristic)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "characteristic not notifyable!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "characteristic not notifyable!");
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

        // Local registration comes first; without it Android does not pass incoming notifications
        // to the app, even after the descriptor write succeeds.
        if(!gatt.setCharacteristicNotification(bluetoothGattCharacteristic,enable)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "setCharacteristicNotification failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "setCharacteristicNotification failed");
            return;
        }
        // The client configuration descriptor is the standard descriptor whose value tells the
        // remote device to send notifications; without it the remote side cannot be switched.
        BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(BleConstants.CLIENT_CONFIG_DESCRIPTOR_UUID);
        if(descriptor == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "getDescriptor for notify null!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "getDescriptor for notify null!");
            return;
        }
        // Only the in-memory value changes here; nothing reaches the device until writeDescriptor
        // below.
        if(!descriptor.setValue(enable?BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE:BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "setValue for notify descriptor failed!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "setValue for notify descriptor failed!");
            return;
        }
        // False means no write was queued, so onDescriptorWrite will never arrive and the failure
        // is reported now.
        if(!gatt.writeDescriptor(descriptor)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "writeDescriptor for notify failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "writeDescriptor for notify failed");
        }
    }

    @Override
    public String getRequestName() {
        return "NotifyRequest";
    }

    public interface NotifyListener extends RequestListener{
        void onComplete(boolean enable);
    }
}
