/*
 * Asks the connected device for a new ATT MTU and reports the negotiated result. doExecute sends
 * the request while a timeout runs, and onMtuChanged cancels the timeout, releases the request and
 * passes the MTU and status to the listener.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;

public class MtuRequest extends BleRequest {

    /**
     * The requested MTU; the device may settle on a different value.
     */
    public int mtu;

    public MtuRequest(String mac,
                      RequestOptions options,
                      MtuListener listener,
                      int mtu){
        super(mac,listener,options);
        this.mtu = mtu;
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "onMtuChanged for %s, mtu = %d, status = %d",
                    getDevice().getAddress(),
                    mtu,
                    status));
        }
        // Success and failure both complete the request here. The listener receives the status and
        // must check it itself, and the MTU it gets is the callback parameter, which shadows this
        // field.
        release();
        if(listener != null && listener instanceof MtuListener){
            ((MtuListener)listener).onMtuResult(mtu,status);
        }
    }

    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "requestMtu for %s, mtu = %d", mac,mtu));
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
        // False means the request was not sent, so no onMtuChanged will come and the error is
        // raised here instead.
        if(!gatt.requestMtu(mtu)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "requestMtu failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "requestMtu failed");
        }
    }
    @Override
    public String getRequestName() {
        return "MtuRequest";
    }

    public interface MtuListener extends RequestListener {
        void onMtuResult(int mtu,int status);
    }
}
