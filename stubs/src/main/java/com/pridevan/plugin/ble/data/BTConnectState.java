package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): link states it reports. */
public enum BTConnectState {
    Connecting, GattConnected, ConnectSuccess, ConnectFailure, Disconnect, RequestDisconnect
}
