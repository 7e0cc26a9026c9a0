/*
 * Turns MAC-keyed connection events into Device-based listener calls. Each callback compares the
 * incoming MAC with device.getId() and, on a match, calls the listener method for the same stage,
 * passing the stored Device instead of the string. Nothing is queued or reordered, so the listener
 * runs inline on the caller's thread, in the caller's order.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.model.Device;

import java.util.Objects;

/**
 * Passes connect events for one device, matched by MAC, to a BluetoothConnectListener. Events for
 * other MACs are dropped.
 */
public class MacFilteredConnectListener implements ConnectCallback {
    /**
     * Public and not final, so the constructor's null checks cover only the values first passed
     * in.
     */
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
            // getId() is called on every event, so a device with a null id throws
            // NullPointerException for every event.
            listener.onConnecting(device);
        }
    }

    @Override
    public void onServiceReady(String mac) {
        if (device.getId().equals(mac)) {
            listener.onServiceReady(device);
        }
    }

    @Override
    public void onStart(String mac) {
        if (device.getId().equals(mac)) {
            listener.onStart(device);
        }
    }

    @Override
    public void onTryRescanning(String mac) {
        if (device.getId().equals(mac)) {
            listener.onTryRescanning(device);
        }
    }

    @Override
    public void onTryReconnect(String mac) {
        if (device.getId().equals(mac)) {
            listener.onTryReconnect(device);
        }
    }

    @Override
    public void onConnected(String mac) {
        if (device.getId().equals(mac)) {
            listener.onConnected(device);
        }
    }

    @Override
    public void onDisconnecting(String mac, boolean isForce) {
        if (device.getId().equals(mac)) {
            // The listener's method is spelled onDisConnecting, and isForce passes through
            // unchanged.
            listener.onDisConnecting(device, isForce);
        }
    }

    @Override
    public void onDisconnected(String mac, boolean isForce) {
        if (device.getId().equals(mac)) {
            listener.onDisconnected(device, isForce);
        }
    }

    @Override
    public void onConnectFailed(String mac, int code, String msg) {
        if (device.getId().equals(mac)) {
            // A connect failure becomes onError, with the caller's code and msg kept as given.
            listener.onError(device, code, msg);
        }
    }

    @Override
    public void onRetry(String mac, int totalRetryCount, int currentCount, long timeout) {
        if (device.getId().equals(mac)) {
            // All three retry values pass through unchanged, so a caller's 3, 1 and its timeout
            // reach onRetryConnect the same.
            listener.onRetryConnect(device, totalRetryCount, currentCount, timeout);
        }
    }
}
