package com.brirotro.sdk.device;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.model.Device;

import java.util.Objects;

/**
 * Passes connect events for one device, matched by MAC, to a BluetoothConnectListener. Events for
 * other MACs are dropped. The mapping is not by name: for example, onConnected2 goes to
 * onServiceReady, onTimeout goes to onConnected, and onDisconnected2 goes to onStart.
 */
public class MacFilteredConnectListener implements ConnectCallback {
    public BluetoothConnectListener listener;
    public Device device;

    public MacFilteredConnectListener(Device device, BluetoothConnectListener listener) {
        // Both arguments are required; a null one throws NullPointerException here.
        Objects.requireNonNull(listener);
        Objects.requireNonNull(device);
        this.listener = listener;
        this.device = device;
    }

    @Override
    public void onConnectStart(String mac) {
        // The match is exact and case-sensitive, and a null mac never matches. Every method below
        // uses the same check.
        if (device.getId().equals(mac)) {
            listener.onConnecting(device);
        }
    }

    @Override
    public void onConnected2(String mac) {
        if (device.getId().equals(mac)) {
            listener.onServiceReady(device);
        }
    }

    @Override
    public void onDisconnected2(String mac) {
        if (device.getId().equals(mac)) {
            listener.onStart(device);
        }
    }

    @Override
    public void onReconnecting(String mac) {
        if (device.getId().equals(mac)) {
            listener.onTryRescanning(device);
        }
    }

    @Override
    public void onReady(String mac) {
        if (device.getId().equals(mac)) {
            listener.onTryReconnect(device);
        }
    }

    @Override
    public void onTimeout(String mac) {
        if (device.getId().equals(mac)) {
            listener.onConnected(device);
        }
    }

    @Override
    public void onForceDisconnect(String mac, boolean isForce) {
        if (device.getId().equals(mac)) {
            listener.onDisConnecting(device, isForce);
        }
    }

    @Override
    public void onDisconnectRequest(String mac, boolean isForce) {
        if (device.getId().equals(mac)) {
            listener.onDisconnected(device, isForce);
        }
    }

    @Override
    public void onConnectFailed(String mac, int code, String msg) {
        if (device.getId().equals(mac)) {
            listener.onError(device, code, msg);
        }
    }

    @Override
    public void onRetry(String mac, int totalRetryCount, int currentCount, long timeout) {
        if (device.getId().equals(mac)) {
            listener.onRetryConnect(device, totalRetryCount, currentCount, timeout);
        }
    }
}
