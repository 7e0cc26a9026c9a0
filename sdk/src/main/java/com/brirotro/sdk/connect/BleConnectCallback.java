package com.brirotro.sdk.connect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every connection event of a master on to the callbacks added to it.
 */
public class BleConnectCallback implements ConnectCallback {

    public final List<ConnectCallback> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ConnectCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onConnectStart(String mac) {
        for (ConnectCallback l : listeners) l.onConnectStart(mac);
    }

    @Override
    public void onRetry(String mac, int totalRetryCount, int currentCount, long timeout) {
        for (ConnectCallback l : listeners) l.onRetry(mac, totalRetryCount, currentCount, timeout);
    }

    @Override
    public void onConnectFailed(String mac, int code, String msg) {
        for (ConnectCallback l : listeners) l.onConnectFailed(mac, code, msg);
    }

    @Override
    public void onDisconnecting(String mac, boolean isForce) {
        for (ConnectCallback l : listeners) l.onDisconnecting(mac, isForce);
    }

    @Override
    public void onServiceReady(String mac) {
        for (ConnectCallback l : listeners) l.onServiceReady(mac);
    }

    @Override
    public void onDisconnected(String mac, boolean isForce) {
        for (ConnectCallback l : listeners) l.onDisconnected(mac, isForce);
    }

    @Override
    public void onStart(String mac) {
        for (ConnectCallback l : listeners) l.onStart(mac);
    }

    @Override
    public void onTryRescanning(String mac) {
        for (ConnectCallback l : listeners) l.onTryRescanning(mac);
    }

    @Override
    public void onTryReconnect(String mac) {
        for (ConnectCallback l : listeners) l.onTryReconnect(mac);
    }

    @Override
    public void onConnected(String mac) {
        for (ConnectCallback l : listeners) l.onConnected(mac);
    }
}
