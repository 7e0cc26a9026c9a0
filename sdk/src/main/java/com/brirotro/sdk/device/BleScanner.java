package com.brirotro.sdk.device;

import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.model.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scanning for the SDK's devices. A BluetoothScanListener gets its advertisements turned into
 * devices by a BleScanWrapper; the devices found are kept by address.
 */
public interface BleScanner {

    void startScan(ScanOptions scanOptions, BleScanListener bleScanListener);

    void stopScan(BleScanListener bleScanListener);

    static BleScanner getInstance() {
        return DefaultScanner.INSTANCE;
    }

    default void startScan(ScanOptions scanOptions, BluetoothScanListener listener) {
        BleScanWrapper wrapper = new BleScanWrapper(scanOptions, listener);
        DefaultScanner.wrappers.put(listener, wrapper);
        startScan(scanOptions, wrapper);
    }

    /**
     * A null listener stops every scan.
     */
    default void stopScan(BluetoothScanListener listener) {
        if (listener == null) {
            stopScan((BleScanListener) null);
            DefaultScanner.wrappers.clear();
            return;
        }
        BleScanWrapper wrapper = DefaultScanner.wrappers.remove(listener);
        if (wrapper != null) {
            stopScan(wrapper);
        }
    }

    default Device findDevice(String mac) {
        return DefaultScanner.devices.get(mac);
    }

    default Device getDevice(String mac) {
        return findDevice(mac);
    }

    class DefaultScanner implements BleScanner {
        static final DefaultScanner INSTANCE = new DefaultScanner();
        static final Map<BluetoothScanListener, BleScanWrapper> wrappers = new ConcurrentHashMap<>();
        static final Map<String, Device> devices = new ConcurrentHashMap<>();

        DefaultScanner() {
            EventBusHelper.register(this);
        }

        @Subscribe
        public void onDeviceFound(BleScanWrapper.ScanFoundEvent event) {
            devices.put(event.device.getId(), event.device);
        }

        @Override
        public void startScan(ScanOptions scanOptions, BleScanListener bleScanListener) {
            BleManager2.getInstance().startScan(scanOptions, bleScanListener);
        }

        @Override
        public void stopScan(BleScanListener bleScanListener) {
            BleManager2.getInstance().stopScan(bleScanListener);
        }
    }
}
