/*
 * Runs one LE scan at a time with a ten-second limit and reports each newly seen, named device to
 * every registered listener. Results are deduplicated by address for the length of a scan. Each
 * result is tagged with a device type, found by matching its advertised service UUIDs and its name
 * against the filters added through addDeviceFilter. A scan ends through stopLeScan, which sends
 * onScanFinished, or through the timeout, which sends onScanTimeout. All adapter calls go through
 * BleManager, so BleManager.init must have run.
 */
package com.ellelor.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.ellelor.communication.base.ble.ScanRecord;
import com.ellelor.communication.utils.Log;
import com.ellelor.sdk.ble.callback.BleScanCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class BleScanner {

    /**
     * Read and written only in the synchronized start, stop and timeout methods. While it is true,
     * further start calls are ignored entirely, including the listener they pass.
     */
    private boolean scanning;

    /**
     * Listeners added by each start remain for later scans. The set keeps a single copy of a
     * repeated listener and can be iterated while listeners are added.
     */
    private final Set<BleScanCallback> scanCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Bound to the main looper, so the scan timeout runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps address to name for devices already reported in the current scan; it is cleared at each
     * start, so a device is reported once per scan.
     */
    private final Map<String, String> scannedAddresses = new ConcurrentHashMap<>();

    private final Map<String, ScanLeDevice> scanFilters = new ConcurrentHashMap<>();

    /**
     * Unnamed devices are neither reported nor recorded, so their later advertisements are checked
     * again, and they are reported once a name is present.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = (bluetoothDevice, rssi, bytes) -> {

        if (scannedAddresses.get(bluetoothDevice.getAddress()) == null) {
            if (bluetoothDevice.getName() != null) {
                Log.i("mLeScanCallback", bluetoothDevice.getAddress() + " - " + bluetoothDevice.getName() + " " + rssi);
                scannedAddresses.put(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                String deviceType = parseDevice(bluetoothDevice, bytes);
                notifyLeScan(addressToMac(bluetoothDevice.getAddress()), deviceType, rssi, bytes);
            }
        }

    };

    private void notifyScanFinished() {
        for (BleScanCallback callback : scanCallbacks) {
            callback.onScanFinished();
        }
    }

    private void notifyScanTimeout() {
        for (BleScanCallback callback : scanCallbacks) {
            callback.onScanTimeout();
        }
    }

    public static class InstanceHolder {
        private final static BleScanner INSTANCE = new BleScanner();

        public static BleScanner get() {
            return INSTANCE;
        }
    }

    public BleScanner() {
    }

    public static BleScanner getInstance() {
        return InstanceHolder.get();
    }

    public void addBleScanCallback(BleScanCallback scanCallback) {
        scanCallbacks.add(scanCallback);
    }

    public void addDeviceFilter(String deviceType, String nameFilter, String[] uuids) {
        scanFilters.put(deviceType, new ScanLeDevice(deviceType, nameFilter, uuids));
    }

    /**
     * Strips colons, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, the 12-character form BleManager
     * checks for; null or empty input gives an empty string.
     */
    public String addressToMac(String mac) {
        if (mac == null || TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac.replace(":", "");
    }

    /**
     * Joins the advertised service UUIDs into one space-separated string. It returns the type of
     * the first filter for which any of its UUIDs occurs as a substring and the device name
     * contains the filter's name part, so a filter UUID "fff0" matches an advertised
     * "0000fff0-0000-1000-8000-00805f9b34fb". The map sets no iteration order, so with overlapping
     * filters either may win. With no advertised UUIDs or no match, the result is an empty string.
     */
    public String parseDevice(BluetoothDevice device, byte[] bytes) {

        String deviceType = "";

        ScanRecord scanRecord = ScanRecord.parseFromBytes(bytes);

        scanRecord.getManufacturerSpecificData();

        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

        if (serviceUuids != null && serviceUuids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (ParcelUuid uuid : serviceUuids) {
                sb.append(" ").append(uuid.toString());
            }
            Iterator<Map.Entry<String, ScanLeDevice>> iterator = scanFilters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ScanLeDevice> next = iterator.next();
                ScanLeDevice value = next.getValue();
                String[] uuids = value.getUuid();
                String s = sb.toString();
                for (String uuid : uuids) {
                    if (s.contains(uuid) && device.getName().contains(value.getNameFilter())) {
                        return value.getDeviceType();
                    }
                }
            }
        }

        return deviceType;
    }


    /**
     * The timeout is posted before the scan starts. stopLeScan cancels it by clearing every
     * pending message on this handler.
     */
    public synchronized void startLeScan(BleScanCallback bleScanCallback) {
        if (!scanning) {
            //清除
            scannedAddresses.clear();
            //计时
            handler.postDelayed(this::handleScanTimeout, 10 * 1000);
            scanning = true;
            addBleScanCallback(bleScanCallback);
            BleManager.getInstance().getBluetoothAdapter().startLeScan(leScanCallback);
        }
    }

    public synchronized void stopLeScan() {
        if (scanning) {
            scanning = false;
            handler.removeCallbacksAndMessages(null);
            BleManager.getInstance().getBluetoothAdapter().stopLeScan(leScanCallback);
            notifyScanFinished();
        }
    }

    /**
     * Unlike stopLeScan, this sends only onScanTimeout, not onScanFinished.
     */
    private synchronized void handleScanTimeout() {
        scanning = false;
        BleManager.getInstance().getBluetoothAdapter().stopLeScan(leScanCallback);
        notifyScanTimeout();
    }

    /**
     * Same as the single-argument start, except the adapter reports only devices advertising one
     * of the given service UUIDs.
     */
    public synchronized void startLeScan(UUID[] uuids, BleScanCallback callback) {
        if (!scanning) {
            scannedAddresses.clear();
            handler.postDelayed(this::handleScanTimeout, 10 * 1000);
            scanning = true;
            addBleScanCallback(callback);
            BleManager.getInstance().getBluetoothAdapter().startLeScan(uuids, leScanCallback);
        }
    }

    private void notifyLeScan(String mac, String deviceType, int rssi, byte[] scanRecord) {
        for (BleScanCallback callback : scanCallbacks) {
            callback.onLeScan(mac, deviceType, rssi, scanRecord);
        }
    }

}
