/*
 * Passes every Bluetooth connection event to a delegate listener that setListener can replace at
 * any time. When no delegate is set each event is dropped and onResume answers true, so callers
 * can hand out the proxy before the real listener exists.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.model.Device;

public class ConnectListenerProxy implements BluetoothConnectListener {

    /**
     * Read on every event, so a replacement takes effect from the next event delivered.
     */
    public BluetoothConnectListener listener;


    public void setListener(BluetoothConnectListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the delegate null, so events are discarded until setListener supplies one.
     */
    public ConnectListenerProxy() {

    }

    public ConnectListenerProxy(BluetoothConnectListener listener) {
        this.listener = listener;
    }

    public BluetoothConnectListener getListener() {
        return listener;
    }

    /**
     * Every void callback follows this pattern: return quietly when there is no delegate,
     * otherwise pass the same arguments through unchanged.
     */
    @Override
    public void onStartScan(Device device) {
        if (listener == null) {
            return;
        }
        listener.onStartScan(device);
    }

    @Override
    public void onStopScan(Device device) {
        if (listener == null) {
            return;
        }
        listener.onStopScan(device);
    }

    @Override
    public void onStart(Device device) {
        if (listener == null) {
            return;
        }
        listener.onStart(device);
    }

    @Override
    public void onConnecting(Device device) {
        if (listener == null) {
            return;
        }
        listener.onConnecting(device);
    }

    @Override
    public void onConnected(Device device) {
        if (listener == null) {
            return;
        }
        listener.onConnected(device);
    }

    @Override
    public void onEnableNotify(Device device) {
        if (listener == null) {
            return;
        }
        listener.onEnableNotify(device);
    }

    @Override
    public void onDeviceReady(Device device) {
        if (listener == null) {
            return;
        }
        listener.onDeviceReady(device);
    }

    @Override
    public void onServiceReady(Device device) {
        if (listener == null) {
            return;
        }
        listener.onServiceReady(device);
    }

    /**
     * The isForce flag is passed through as it is; the proxy gives it no meaning of its own.
     */
    @Override
    public void onDisConnecting(Device device, boolean isForce) {
        if (listener == null) {
            return;
        }
        listener.onDisConnecting(device, isForce);
    }

    @Override
    public void onDisconnected(Device device, boolean isForce) {
        if (listener == null) {
            return;
        }
        listener.onDisconnected(device, isForce);
    }

    @Override
    public void onError(Device device, int code, String msg) {
        if (listener == null) {
            return;
        }
        listener.onError(device, code, msg);
    }

    /**
     * Both counts and the timeout are passed on as given, with no check on their ranges.
     */
    @Override
    public void onRetryConnect(Device device, int totalRetryCount, int currentCount, long timeout) {
        if (listener == null) {
            return;
        }
        listener.onRetryConnect(device, totalRetryCount, currentCount, timeout);
    }

    /**
     * The only callback that returns a value: true when there is no delegate, otherwise whatever
     * the delegate answers.
     */
    @Override
    public boolean onResume(Device device) {
        if (listener == null) {
            return true;
        }
        return listener.onResume(device);
    }

    @Override
    public void onTryReconnect(Device device) {
        if (listener == null) {
            return;
        }
        listener.onTryReconnect(device);
    }

    /**
     * Like the other callbacks, dropped quietly when no delegate is set.
     */
    @Override
    public void onTryRescanning(Device device) {
        if (listener == null) {
            return;
        }
        listener.onTryRescanning(device);
    }
}
