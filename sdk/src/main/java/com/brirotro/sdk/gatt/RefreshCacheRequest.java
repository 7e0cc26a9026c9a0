/*
 * Asks BluetoothUtils.refreshGattCache to refresh the GATT cache of the connection. The request
 * finishes inside doExecute, because success is judged only by that call's boolean result and no
 * GATT callback follows.
 */
package com.brirotro.sdk.gatt;

import android.bluetooth.BluetoothGatt;

import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.request.BleRequest;
import com.brirotro.sdk.request.RequestListener;
import com.brirotro.sdk.request.RequestOptions;

import java.util.Locale;

public class RefreshCacheRequest extends BleRequest {

    public RefreshCacheRequest(String mac,
                                RequestOptions options,
                                RefreshCacheListener listener){
        super(mac,listener,options);
    }

    public RefreshCacheRequest(String mac,
                               RefreshCacheListener listener){
        // Convenience form that passes null options to the main constructor.
        this(mac,null,listener);
    }

    @Override
    public void doExecute() {
        startTimeout();
        if(options.isLoggable()){
            BluetoothLog.v(String.format(Locale.US, "refreshDeviceCache for %s", mac));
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
        if(!BluetoothUtils.refreshGattCache(gatt)){
            if(options.isLoggable()){
                BluetoothLog.e(String.format("refreshDeviceCache failed"));
            }
            onError(BleCode.REQUEST_EXCEPTION,
                    "refreshDeviceCache failed");
            return;
        }
        // The request finishes within this same call: it is released and the listener is told
        // right after the refresh call returns true.
        release();
        if(listener != null && listener instanceof RefreshCacheListener){
            ((RefreshCacheListener)listener).onComplete();
        }
        // The timeout started at the top is cancelled last, after release and the listener
        // callback.
        cancelTimeout();
    }

    @Override
    public String getRequestName() {
        return "RefreshCache";
    }

    public interface RefreshCacheListener extends RequestListener {
        void onComplete();
    }
}
