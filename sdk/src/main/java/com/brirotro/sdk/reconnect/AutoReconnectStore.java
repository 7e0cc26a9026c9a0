/*
 * Keeps the ids of devices marked for automatic reconnect as one string set under a fixed key in
 * the default MMKV store. Add and remove each read the whole set, change it, and write it back.
 * Adding an id already present leaves the set unchanged, and clearing writes an empty set rather
 * than deleting the key.
 */
package com.brirotro.sdk.reconnect;

import com.brirotro.sdk.open.VivaLINKMMKV;

import java.util.HashSet;
import java.util.Set;

public class AutoReconnectStore {
    public static final String RECONNECT_DEVICES_KEY = "Temp_Auto_Reconnect_Devices";

    public static Set<String> getReconnectDevices() {
        return VivaLINKMMKV.defaultMMKV().getStringSet(RECONNECT_DEVICES_KEY, new HashSet<>());
    }

    public static void addReconnectDevice(String deviceId) {
        Set<String> devices = getReconnectDevices();
        devices.add(deviceId);
        VivaLINKMMKV.defaultMMKV().putStringSet(RECONNECT_DEVICES_KEY, devices);
    }

    public static void removeReconnectDevice(String deviceId) {
        Set<String> devices = getReconnectDevices();
        devices.remove(deviceId);
        VivaLINKMMKV.defaultMMKV().putStringSet(RECONNECT_DEVICES_KEY, devices);
    }

    public static boolean isReconnectDevice(String deviceID) {
        return getReconnectDevices().contains(deviceID);
    }

    public static void clearReconnectDevices() {
        VivaLINKMMKV.defaultMMKV().putStringSet(RECONNECT_DEVICES_KEY, new HashSet<>());
    }
}
