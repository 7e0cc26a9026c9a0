/*
 * Declares the four callbacks that report Bluetooth connection events, each given the device
 * version string and device address.
 */
package com.ellelor.sdk.ble.callback;

public interface BleConnectCallback {

    void onConnectSuccess(String deviceVersion, String deviceAddress);

    void onConnectFail(String deviceVersion, String deviceAddress);

    void onGattConnectSuccess(String deviceVersion, String deviceAddress);

    void onDisConnected(String deviceVersion, String deviceAddress);
}
