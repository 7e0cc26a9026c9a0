package com.brirotro.sdk.connect;

/**
 * connection state callback
 */
public interface ConnectCallback {

    //The stage of connecting
    default void onConnectStart(String mac) {
    }

    /**
     * Every stage is a no-op default, so implementers override only what they need. All methods
     * are keyed by the device MAC.
     */
    default void onRetry(String mac, int totalRetryCount, int currentCount, long timeout) {
    }

    // Fail to connect
    default void onConnectFailed(String mac, int code, String msg) {
    }

    // Disconnecting
    default void onDisconnecting(String mac, boolean isForce) {
    }

    default void onServiceReady(String mac) {
    }

    default void onDisconnected(String mac, boolean isForce) {
    }

    default void onStart(String mac) {
    }

    // Trying to rescan
    default void onTryRescanning(String mac) {
    }

    // Trying to reconnect
    default void onTryReconnect(String mac) {
    }

    // Connected
    default void onConnected(String mac) {
    }

}
