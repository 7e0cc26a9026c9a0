package com.remedical.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the vendor's BLE ECG library (com.remedical.ble): finds the patch that offers the ECG service,
 * connects, turns on notifications of the ECG characteristic through its CCC descriptor, and hands each
 * notification's bytes to the handler as message 88 under "com.siso.ble.hrpservice.bslval". Plain android BLE.
 */
public class bluetooth {
    private Context mContext;
    private Handler mHandler;
    private UUID ccc, service, characteristic;
    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;

    public void setmContext(Context context) { mContext = context; }

    public void setmHandler(Handler handler) { mHandler = handler; }

    public void setCCC(UUID uuid) { ccc = uuid; }

    public void setHRP_SERVICE(UUID uuid) { service = uuid; }

    public void setHEART_RATE_MEASUREMENT_CHARAC(UUID uuid) { characteristic = uuid; }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (gatt != null) return;
            scanner.stopScan(this);
            connect(result.getDevice());
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService s = g.getService(service);
            BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(characteristic);
            if (c == null) return;
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor d = c.getDescriptor(ccc);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (!characteristic.equals(c.getUuid()) || mHandler == null) return;
            Message msg = mHandler.obtainMessage(88);
            Bundle b = new Bundle();
            b.putByteArray("com.siso.ble.hrpservice.bslval", c.getValue());
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    };

    /** Scans for the patch (once; a second call while scanning or connected does nothing). */
    public void StartECG() {
        if (scanner != null || gatt != null) return;
        BluetoothAdapter adapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        scanner = adapter.getBluetoothLeScanner();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(service)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
    }

    private void connect(BluetoothDevice device) {
        gatt = device.connectGatt(mContext, false, gattCallback);
    }

    /** Stops the scan and closes the link. */
    public void displayData() {
        if (scanner != null && gatt == null) scanner.stopScan(scanCallback);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;
        scanner = null;
    }
}
