package com.brirotro.sdk.ble;

import com.brirotro.sdk.model.Device;

/**
 * Connect events of a device, in the order they happen: onStartScan/onStopScan (resume scan),
 * onStart, onConnecting, onConnected, onServiceReady, onEnableNotify, onDeviceReady; then
 * onDisConnecting/onDisconnected, or onError.
 */
public interface BluetoothConnectListener {

    default void onStartScan(Device device) {

    }

    default void onStopScan(Device device) {

    }

    default void onStart(Device device) {

    }

    default void onConnecting(Device device) {

    }

    default void onConnected(Device device) {

    }

    default void onServiceReady(Device device) {

    }

    default void onEnableNotify(Device device) {

    }

    default void onDeviceReady(Device device) {

    }

    default void onDisConnecting(Device device, boolean isForce) {

    }

    default void onDisconnected(Device device, boolean isForce) {

    }

    default void onError(Device device, int code, String msg) {

    }

    default void onRetryConnect(Device device, int totalRetryCount, int currentCount, long timeout) {

    }

    default void onTryReconnect(Device device) {

    }

    default void onTryRescanning(Device device) {

    }

    /**
     * Asked before a lost device is connected again; true stops that resume.
     */
    default boolean onResume(Device device) {
        return false;
    }
}
