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

    // Force disconnected
    default void onForceDisconnect(String mac, boolean isForce) {
    }

    default void onConnected2(String mac) {
    }

    default void onDisconnectRequest(String mac, boolean isForce) {
    }

    default void onDisconnected2(String mac) {
    }

    // Reconnecting
    default void onReconnecting(String mac) {
    }

    // Ready to interact
    default void onReady(String mac) {
    }

    // Connection timeout
    default void onTimeout(String mac) {
    }

}
