package com.ellelor.communication.manager;

import java.util.Map;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): what the SDK reports to a registered client. Connection status: 1 connected, 2 disconnected, 3 failed. */
public abstract class iHealthDevicesCallback {
    public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
    }

    public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map manufactorData) {
    }

    public void onScanError(String reason, long latency) {
    }

    public void onScanFinish() {
    }

    public void onDeviceNotify(String mac, String deviceType, String action, String message) {
    }

    public void onUserStatus(String username, int userStatus) {
    }
}
