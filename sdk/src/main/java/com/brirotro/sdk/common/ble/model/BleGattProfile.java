package com.brirotro.sdk.common.ble.model;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Services and their characteristics as found by the last service discovery.
 */
public class BleGattProfile {

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> services;

    public BleGattProfile(Map<UUID, Map<UUID, BluetoothGattCharacteristic>> services) {
        this.services = new HashMap<>(services);
    }

    public boolean containsCharacter(UUID service, UUID character) {
        Map<UUID, BluetoothGattCharacteristic> chars = services.get(service);
        return chars != null && chars.containsKey(character);
    }

    @Override
    public String toString() {
        return "BleGattProfile{services=" + services.keySet() + '}';
    }
}
