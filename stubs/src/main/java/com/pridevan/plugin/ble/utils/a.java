package com.pridevan.plugin.ble.utils;

import com.pridevan.plugin.ble.data.BTDeviceType;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): its device information lookups. */
public class a {

    /** The device information the plug-in holds for a protocol; this stand-in holds none. */
    public static byte[] a(String protocolType) {
        return null;
    }

    /** The device kind a device information byte names. */
    public static int a(byte deviceInfo) {
        for (BTDeviceType type : BTDeviceType.values()) {
            if (type.getValue() == (deviceInfo & 0xFF)) {
                return type.getValue();
            }
        }
        return BTDeviceType.Unknown.getValue();
    }
}
