package com.brirotro.sdk.utils;

import com.brirotro.sdk.model.Device;

/**
 * The prefix of a device's log lines: its name and address, and the object that logs.
 */
public class LogCommon {

    public static String getPrefix(Device device) {
        return device == null ? "[null]" : getPrefix(device.getId(), device.getName());
    }

    public static String getPrefix(Device device, Object owner) {
        return getPrefix(device) + " " + (owner == null ? "" : owner.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(owner)));
    }

    public static String getPrefix(String mac, String name) {
        return "[" + name + " " + mac + "]";
    }
}
