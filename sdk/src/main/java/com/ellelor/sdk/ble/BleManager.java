/*
 * Process-wide entry point for BLE work. It holds the default adapter and the application set by
 * init, checks each connect request, and creates a new BleDevice for every attempt. A device
 * enters the MAC-keyed map when its service discovery succeeds and leaves it through
 * removeBleDevice, so isConnected and disconnect only see devices in that window. Scanning is
 * delegated to the BleScanner singleton. init must run first, because the map and adapter are
 * created there.
 */
package com.ellelor.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.base.auth.SDKAuthPermissions;
import com.ellelor.communication.cloud.config.CloudConfig;
import com.ellelor.communication.utils.Log;
import com.ellelor.sdk.ble.callback.BleConnectCallback;
import com.ellelor.sdk.ble.callback.BleScanCallback;
import com.ellelor.sdk.utils.BluetoothUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private final String tag = BleManager.class.getSimpleName();

    /**
     * Keys are the 12-character MACs without separators, e.g. AABBCCDDEEFF.
     */
    private Map<String, BleDevice> bleDevices;

    private BluetoothAdapter bluetoothAdapter;

    private Application application;

    public BleManager() {

    }

    /**
     * The holder class creates the singleton lazily and thread-safely on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        private final static BleManager INSTANCE = new BleManager();

        public static BleManager get() {
            return INSTANCE;
        }
    }

    public static BleManager getInstance() {
        return InstanceHolder.get();
    }

    public synchronized void addBleDevice(String mac, BleDevice bleDevice) {
        if (bleDevice == null)
            throw new IllegalArgumentException("BleDevice must be not Null!");
        bleDevices.put(mac, bleDevice);
    }

    /**
     * Stops any running scan first. Each rejected check reports onConnectFail and logs a message;
     * the licence check applies only when CloudConfig.licenseRequired is set. The connection uses
     * the stored application context, while the passed context serves only the licence check.
     */
    public void connect(final Context context, final String mac, final String sdkType, BleConnectCallback connectCallback) {
        //关闭扫描
        com.ellelor.sdk.ble.BleScanner.getInstance().stopLeScan();
        //判断
        if (TextUtils.isEmpty(mac) || mac.length() != 12) {
            connectCallback.onConnectFail(mac, sdkType);
            Log.e(tag, "mac is null or must be 12 character!");
            return;
        }
        if (null == connectCallback) {
            Log.e(tag, "BleConnectCallback must not be Null!");
            return;
        }
        if (null == bluetoothAdapter) {
            connectCallback.onConnectFail(mac, sdkType);
            Log.e(tag, "BleManager must be initial!");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            connectCallback.onConnectFail(mac, sdkType);
            Log.e(tag, "Bluetooth is disable!");
            return;
        }
        if (CloudConfig.licenseRequired && !SDKAuthPermissions.isAuthenticated(context, sdkType)) {
            connectCallback.onConnectFail(mac, sdkType);
            Log.e(tag, "Need iHealth license!");
            return;
        }
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(BluetoothUtils.macToAddress(mac));
        // The new device is not put into bleDevices here; BleDevice registers itself once its
        // services are discovered.
        BleDevice bleDevice = new BleDevice();
        bleDevice.connect(application, mac, sdkType, bluetoothDevice, connectCallback);
    }

    /**
     * Throws on a null or wrong-length MAC rather than reporting through a callback; an unknown
     * MAC is only logged.
     */
    public synchronized void disconnect(String mac) {

        if (mac == null || mac.length() != 12) {
            throw new IllegalArgumentException("Mac must be not Null!");
        }
        BleDevice bleDevice = bleDevices.get(mac);
        if (null != bleDevice) {
            bleDevice.disconnect();
        } else {
            Log.e(tag, "Device is null");
        }
    }


    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void init(Application application) {

        this.application = application;

        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        bleDevices = new HashMap<>();

    }

    /**
     * Answers from map presence alone, so it is true from service discovery until removeBleDevice,
     * even while UUID setup is still under way.
     */
    public synchronized boolean isConnected(String mac) {
        if (mac == null || mac.length() != 12) {
            throw new IllegalArgumentException("Mac must be not Null!");
        }
        if (bleDevices.containsKey(mac))
            return true;
        else
            return false;
    }

    public synchronized void removeBleDevice(String mac) {
        bleDevices.remove(mac);
    }

    public void scan(BleScanCallback callback) {
        BleScanner.getInstance().startLeScan(callback);
    }

    public void stopScan() {
        BleScanner.getInstance().stopLeScan();
    }

    /**
     * Each entry is parsed as a UUID string and used as a service filter for the scan. A malformed
     * entry throws IllegalArgumentException from UUID.fromString before any scan starts.
     */
    public void scan(String[] sdkTypes, BleScanCallback callback) {
        UUID[] uuids = new UUID[sdkTypes.length];
        for (int i = 0; i < sdkTypes.length; i++) {
            uuids[i] = UUID.fromString(sdkTypes[i]);
        }
        BleScanner.getInstance().startLeScan(uuids, callback);
    }
}
