package com.brirotro.sdk.connect;

import android.content.Context;

import com.brirotro.sdk.dispatcher.RequestDispatcher;
import com.brirotro.sdk.request.BleConnectMaster;
import com.brirotro.sdk.request.BleRequest;

/**
 * The request queue of one connection. A request is bound to the connection's master when its
 * turn comes, so the master's GATT callbacks reach it as the current request.
 */
public class ConnectionManager extends RequestDispatcher {

    public Context context;
    public String mac;
    public BleConnectMaster master;

    public ConnectionManager(Context context, String mac) {
        this.context = context;
        this.mac = mac;
    }

    public void setConnectCallback(BleConnectMaster master) {
        this.master = master;
    }

    @Override
    public void onDispatch(BleRequest request) {
        request.setContext(context);
        request.bindConnectMaster(master);
        if (master != null) {
            master.setCurrentRequest(request);
        }
    }

    @Override
    public void onFinish(BleRequest request) {
        if (master != null && master.getCurrentRequest() == request) {
            master.setCurrentRequest(null);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        master = null;
    }
}
