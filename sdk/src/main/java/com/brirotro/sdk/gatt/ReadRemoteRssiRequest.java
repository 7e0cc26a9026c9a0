/*
 * doExecute starts the timer, gets the GATT handle and asks the stack for one RSSI reading;
 * onReadRemoteRssi then stops the timer, releases the request and passes rssi and status to an
 * RssiListener. A missing handle or a refused read ends the request through onError with
 * REQUEST_EXCEPTION instead.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;

/**
 * Reads the signal strength of the connected device once.
 */
public class ReadRemoteRssiRequest extends BleRequest {

    public ReadRemoteRssiRequest(String mac,
                                 RequestOptions options,
                                 RssiListener listener){
        super(mac,listener,options);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // The timer started in doExecute is stopped as soon as the callback arrives, before
        // logging or release.
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "onReadRemoteRssi for %s, rssi = %d, status = %d",
                    mac,
                    rssi,
                    status));
        }
        // The result is forwarded even when the read failed, so the listener must check status
        // before using rssi.
        release();
        // A null listener, or one that is not an RssiListener, gets no result, but the request has
        // already been released.
        if(listener != null && listener instanceof RssiListener){
            ((RssiListener)listener).onRssiResult(rssi,status);
        }
    }

    @Override
    public void doExecute() {
        // The timer starts first, so a read that is queued but never answered still ends instead
        // of hanging the request.
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "readRemoteRssi for %s", mac));
        }
        BluetoothGatt gatt = getGatt();
        if(gatt == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "ble gatt null"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "ble gatt null");
            // Returning here means readRemoteRssi is never called without a handle.
            return;
        }
        // A false return means no onReadRemoteRssi will follow, so the request fails at once.
        if(!gatt.readRemoteRssi()){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "readRemoteRssi failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "readRemoteRssi failed");
        }

    }

    @Override
    public String getRequestName() {
        return "ReadRemoteRssi";
    }

    public interface RssiListener extends RequestListener {
        void onRssiResult(int rssi,int status);
    }
}
