/*
 * Starts GATT service discovery on the connection and reports when it finishes. doExecute calls
 * discoverServices and checks the returned flag later on the handler. The result arrives in
 * onServicesDiscovered, which cancels the timeout and then either releases the request and
 * notifies the listener or reports an error. The timeout comes from connectOptions instead of the
 * base request.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;

public class ServiceDiscoverRequest extends BleRequest {

    /**
     * Default options from the builder supply the discovery timeout until setConnectOptions
     * replaces them.
     */
    public BleConnectOptions connectOptions = new BleConnectOptions.Builder().build();

    public ServiceDiscoverRequest(String mac,
                                  RequestOptions options,
                                  ServiceDiscoverListener listener){
        super(mac,listener,options);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        cancelTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "onServicesDiscovered for %s: status = %d",
                    getDevice().getAddress(),
                    status));
        }
        if(status == BluetoothGatt.GATT_SUCCESS){
            release();
            if(listener != null && listener instanceof ServiceDiscoverListener){
                ((ServiceDiscoverListener)listener).onComplete();
            }
        }else{
            // Any status other than success fails the request; the discovered services are not
            // inspected here.
            onError(BleCode.REQUEST_EXCEPTION,
                    "REQUEST_EXCEPTION");
        }
    }

    @Override
    public long getTimeoutMillis() {
        // Returns the service discovery timeout from connectOptions instead of the base value, so
        // discovery can have its own limit.
        return connectOptions.getServiceDiscoverTimeout();
    }

    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "discoverService for %s", mac));
        }
        BluetoothGatt gatt = getGatt();
        if(gatt == null){
            if(options.isLoggable()){
                BluetoothLog.e(String.format(Locale.US, "discoverService but gatt is null!"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "discoverService but gatt is null!");
            return;
        }
        // The flag is stored in a final local so the posted Runnable can read it.
        final boolean success = gatt.discoverServices();
        // The failure check runs later on the handler, not inside doExecute, so a refused
        // discovery reaches onError after doExecute has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!success){
                    if(options.isLoggable()){
                        BluetoothLog.e(String.format(Locale.US, "discoverServices failed"));
                    }
                    onError(BleCode.REQUEST_EXCEPTION,
                            "discoverServices failed");
                }
            }
        });

    }

    /**
     * Replaces the options whose service discovery timeout getTimeoutMillis returns.
     */
    public void setConnectOptions(BleConnectOptions connectOptions){
        this.connectOptions = connectOptions;
    }
    @Override
    public String getRequestName() {
        return "DiscoverService";
    }

    public interface ServiceDiscoverListener extends RequestListener {
        void onComplete();
    }
}
