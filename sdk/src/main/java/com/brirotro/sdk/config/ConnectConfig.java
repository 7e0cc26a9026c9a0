/*
 * Holds shared connection settings in one lazily created instance: reconnect is on by default,
 * notify is off, and the callback stays null until it is set. Setters return the same object, so
 * calls chain, e.g. getInstance().setNotifyEnabled(true).setCallback(cb).
 */
package com.brirotro.sdk.config;

import com.brirotro.sdk.bluetooth.BluetoothCallbacks;
import com.brirotro.sdk.bluetooth.DefaultConnectionHandler;

public class ConnectConfig {
    public static ConnectConfig INSTANCE;
    public boolean reconnectEnabled = true;
    public boolean notifyEnabled = false;
    public BluetoothCallbacks.GattConnection callback;

    /**
     * Creates the instance on the first call and returns that object after that, unless the public
     * INSTANCE field is reassigned.
     */
    public static ConnectConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConnectConfig();
        }
        return INSTANCE;
    }

    /**
     * Returns a new DefaultConnectionHandler on each call, and nothing is cached.
     */
    public BluetoothCallbacks.GattCallback createHandler() {
        return new DefaultConnectionHandler();
    }

    public ConnectConfig setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
        return this;
    }

    public ConnectConfig setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public ConnectConfig setCallback(BluetoothCallbacks.GattConnection callback) {
        this.callback = callback;
        return this;
    }

    public BluetoothCallbacks.GattConnection getCallback() {
        return callback;
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

}
