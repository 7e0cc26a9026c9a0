package com.pridevan.plugin.ble;

import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): what a connected device reports. */
public abstract class OnSyncingListener {
    public void onDeviceInfoUpdate(String broadcastId, BTDeviceInfo deviceInfo) {
    }

    public void onDeviceDataUpdate(String devMac, IDeviceData data) {
    }

    public void onStateChanged(String devMac, BTConnectState state) {
    }
}
