/*
 * Caches the GATT services of one device as a two-level map, from service UUID to characteristic
 * UUID to characteristic, and rebuilds it whenever service discovery completes. It sits between a
 * service discovery request and an outer listener: start and error callbacks pass straight
 * through, while completion first refreshes the map and profile. Lookups read the cache first and
 * fall back to the live gatt. setGatt must be called before discovery completes, or the refresh
 * leaves the cache unchanged.
 */
package com.brirotro.sdk.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brirotro.sdk.common.ble.model.BleGattProfile;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.gatt.ServiceDiscoverRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BleGattProfileManager implements ServiceDiscoverRequest.ServiceDiscoverListener {

    public static final String TAG = "BleGattProfileManager";
    /**
     * Keyed first by service UUID, then by characteristic UUID; stays empty until
     * refreshServiceProfile runs with a gatt set.
     */
    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> characteristicMap = new HashMap<>();
    public String mac;
    public BleGattProfile profile;
    public BluetoothGatt gatt;
    public ServiceDiscoverRequest.ServiceDiscoverListener listener;

    public BleGattProfileManager(String mac,ServiceDiscoverRequest.ServiceDiscoverListener listener) {
        this.mac = mac;
        this.listener = listener;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public void onComplete() {
        // Refreshing before forwarding means the outer listener's onComplete already sees the new
        // map and profile.
        refreshServiceProfile();
        if (listener != null) listener.onComplete();
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) listener.onError(code, message);
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onStart();
    }

    public BleGattProfile getProfile() {
        return profile;
    }

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getCharacteristicMap() {
        return characteristicMap;
    }

    public final void refreshServiceProfile() {
        if (this.gatt == null) {
            LogUtils.v(TAG, "error, mBluetoothGatt = null");
            return;
        }
        BluetoothLog.v(String.format(Locale.US, "refreshServiceProfile for %s", mac));

        List<BluetoothGattService> serviceList = gatt.getServices();
        Map<UUID, Map<UUID, BluetoothGattCharacteristic>> newCharacteristicMap = new HashMap<>();
        Map<UUID, BluetoothGattCharacteristic> chars;
        for (BluetoothGattService service : serviceList) {
            UUID uuid = service.getUuid();
            // Two services may share a UUID; their characteristics then merge into one inner map,
            // and a later characteristic with the same UUID replaces an earlier one.
            chars = newCharacteristicMap.get(uuid);
            if (chars == null) {
                BluetoothLog.v("Service: " + uuid);
                chars = new HashMap<>();
                newCharacteristicMap.put(service.getUuid(), chars);
            }
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic c : characteristics) {
                BluetoothLog.v("character: uuid = " + c.getUuid());
                chars.put(c.getUuid(), c);
            }
        }
        // The map is built aside and copied in at the end, so the object returned by
        // getCharacteristicMap is updated in place rather than swapped.
        characteristicMap.clear();
        characteristicMap.putAll(newCharacteristicMap);
        profile = new BleGattProfile(characteristicMap);
    }

    public void setListener(ServiceDiscoverRequest.ServiceDiscoverListener listener) {
        this.listener = listener;
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic chara = null;
        if (serviceUUID != null && characteristicUUID != null) {
            Map<UUID, BluetoothGattCharacteristic> chars = characteristicMap.get(serviceUUID);
            if (chars != null) {
                chara = chars.get(characteristicUUID);
            }
        }
        // On a cache miss, such as before discovery has completed, the characteristic is looked up
        // directly on the live gatt.
        if (chara == null) {
            if (this.gatt != null) {
                BluetoothGattService service = this.gatt.getService(serviceUUID);
                if (service != null) {
                    chara = service.getCharacteristic(characteristicUUID);
                }
            }
        }
        return chara;
    }

    public void clear() {
        characteristicMap.clear();
        // After this, maps returned earlier by getCharacteristicMap stay empty, since later
        // refreshes fill the new map instead.
        characteristicMap = new HashMap<>();
        profile = null;
    }
}
