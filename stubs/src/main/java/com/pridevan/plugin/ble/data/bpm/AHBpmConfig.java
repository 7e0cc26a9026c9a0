package com.pridevan.plugin.ble.data.bpm;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): blood pressure monitor commands. */
public enum AHBpmConfig {
    StartMeasuring, StopMeasuring, SwitchUser, StatusSync, TimeSync, PowerOff
}
