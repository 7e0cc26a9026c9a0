/*
 * Reads the transmit and receive PHY of the current connection. doExecute calls readPhy, and the
 * answer arrives in onPhyRead. onPhyRead cancels the timeout, releases the request and passes both
 * PHY values and the status to the listener, whatever the status is.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;

public class ReadPhyRequest extends BleRequest {

    public ReadPhyRequest(String mac,
                          RequestOptions options,
                          ReadPhyListener listener){
        super(mac,listener,options);
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "readPhyRequest for %s, txPhy = %d, rxPhy = %d, status = %d",
                    getDevice().getAddress(),
                    txPhy,
                    rxPhy,
                    status));
        }
        release();
        if(listener != null && listener instanceof ReadPhyListener){
            ((ReadPhyListener)listener).onPhyReadResult(txPhy,rxPhy,status);
        }
    }

    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "readPhyRequest for %s", mac));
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
        // readPhy needs API 26; older systems report the 1M PHY directly
        if(Build.VERSION.SDK_INT < 26){
            // Calling the callback directly reuses its cancel, release and listener path, so
            // callers get the same kind of result on every API level. Both directions report the
            // 1M mask with a success status.
            onPhyRead(gatt,BluetoothDevice.PHY_LE_1M_MASK,BluetoothDevice.PHY_LE_1M_MASK,BluetoothGatt.GATT_SUCCESS);
            return;
        }
        // readPhy returns nothing to check, so a lost answer is caught only by the timeout started
        // above.
        gatt.readPhy();
    }

    @Override
    public String getRequestName() {
        return "ReadPhyRequest";
    }

    public interface ReadPhyListener extends RequestListener {
        void onPhyReadResult(int txPhy,int rxPhy,int status);
    }
}
