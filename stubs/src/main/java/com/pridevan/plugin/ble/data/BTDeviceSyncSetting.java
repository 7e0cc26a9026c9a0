package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a setting pushed to a device. */
public abstract class BTDeviceSyncSetting {
}
