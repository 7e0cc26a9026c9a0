package com.brirotro.sdk.event;

import android.bluetooth.BluetoothDevice;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;

/**
 * The connection events posted on the event bus, one per step of a device's connection.
 */
public class ConnectionEvents {

    public static final String CONNECTED = "connected";
    public static final String CONNECTING = "connecting";
    public static final String DEVICE_READY = "deviceReady";
    public static final String DISCONNECTING = "disConnecting";
    public static final String DISCONNECTED = "disconnected";
    public static final String ENABLE_NOTIFY = "enableNotify";
    public static final String ERROR = "error";
    public static final String RESUME = "resume";
    public static final String RETRY_CONNECT = "retryConnect";
    public static final String SERVICE_READY = "serviceReady";
    public static final String START = "start";
    public static final String START_SCAN = "startScan";
    public static final String STOP_SCAN = "stopScan";
    public static final String TRY_RECONNECT = "tryReconnect";
    public static final String TRY_RESCANNING = "tryRescanning";

    public String type;
    public BluetoothDevice device;
    public BleConnectOptions options;
    public boolean isForce;
    public int code;
    public String message;

    public ConnectionEvents(String type, BluetoothDevice device, BleConnectOptions options) {
        this.type = type;
        this.device = device;
        this.options = options;
    }

    public static ConnectionEvents connected(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(CONNECTED, device, options);
    }

    public static ConnectionEvents connecting(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(CONNECTING, device, options);
    }

    public static ConnectionEvents deviceReady(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(DEVICE_READY, device, options);
    }

    public static ConnectionEvents disConnecting(BluetoothDevice device, boolean isForce, BleConnectOptions options) {
        ConnectionEvents event = new ConnectionEvents(DISCONNECTING, device, options);
        event.isForce = isForce;
        return event;
    }

    public static ConnectionEvents disconnected(BluetoothDevice device, boolean isForce, BleConnectOptions options) {
        ConnectionEvents event = new ConnectionEvents(DISCONNECTED, device, options);
        event.isForce = isForce;
        return event;
    }

    public static ConnectionEvents enableNotify(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(ENABLE_NOTIFY, device, options);
    }

    public static ConnectionEvents error(BluetoothDevice device, int code, String message, BleConnectOptions options) {
        ConnectionEvents event = new ConnectionEvents(ERROR, device, options);
        event.code = code;
        event.message = message;
        return event;
    }

    public static ConnectionEvents resume(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(RESUME, device, options);
    }

    public static ConnectionEvents resumeEvent(BluetoothDevice device, BleConnectOptions options) {
        return resume(device, options);
    }

    public static ConnectionEvents retryConnect(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(RETRY_CONNECT, device, options);
    }

    public static ConnectionEvents serviceReady(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(SERVICE_READY, device, options);
    }

    public static ConnectionEvents start(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(START, device, options);
    }

    public static ConnectionEvents startScan(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(START_SCAN, device, options);
    }

    public static ConnectionEvents startScanEvent(BluetoothDevice device, BleConnectOptions options) {
        return startScan(device, options);
    }

    public static ConnectionEvents stopScan(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(STOP_SCAN, device, options);
    }

    public static ConnectionEvents stopScanEvent(BluetoothDevice device, BleConnectOptions options) {
        return stopScan(device, options);
    }

    public static ConnectionEvents tryReconnect(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(TRY_RECONNECT, device, options);
    }

    public static ConnectionEvents tryRescanning(BluetoothDevice device, BleConnectOptions options) {
        return new ConnectionEvents(TRY_RESCANNING, device, options);
    }
}
