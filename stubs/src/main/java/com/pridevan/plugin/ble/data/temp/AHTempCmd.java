package com.pridevan.plugin.ble.data.temp;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): thermometer commands. */
public enum AHTempCmd {
    NewSyncData, ClearData, QueryStatus, ConfigMode, NewSyncTime, NewStartMeasuring
}
