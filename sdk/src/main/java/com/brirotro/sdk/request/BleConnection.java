/*
 * Contract for one BLE device connection: connect reports its result to a ConnectCallback, three
 * queries report the state, and disconnect, addListener and release do nothing unless overridden.
 */
package com.brirotro.sdk.request;

import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.connect.ConnectCallback;

public interface BleConnection {

    /**
     * 发起连接ble设备
     *
     * @param options  连接参数
     * @param callback 连接结果
     */
    void connect(BleConnectOptions options, final ConnectCallback callback);

    default void disconnect() {
    }

    /**
     * 是否已连接
     */
    boolean isConnected();

    default void addListener(ConnectCallback listener) {

    }

    default void release() {
    }

    boolean isConnecting();

    boolean isDisconnecting();
}
