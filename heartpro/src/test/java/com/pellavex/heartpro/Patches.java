package com.pellavex.heartpro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;


import com.melnovio.cherosdk.ChSdkManager;

import java.util.ArrayList;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in ECG patches: peers on Robolectric's Bluetooth that answer the app the way the devices do.
 */
public class Patches {

    /**
     * The Mindray patch on the Quintic QPP profile (service FFF0: the app writes commands to FFF3, the patch notifies
     * on FFF4) in the packet format of the SDK stand-in (com.mindray.ecgpatch.Calculation): 0x01 + sample pairs,
     * 0x02 + heart rate, arrhythmia, battery, lead state.
     */
    public static class Mindray {
        static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        final String address, name;
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGatt gatt;

        public Mindray(String address, String name) {
            this.address = address;
            this.name = name;
        }

        /** Answers a scan the app runs (BluetoothAdapter.startLeScan) with this patch. */
        public boolean advertise() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            shadowOf(device).setName(name);
            boolean heard = false;
            for (BluetoothAdapter.LeScanCallback c : shadowOf(adapter).getLeScanCallbacks()) {
                c.onLeScan(device, -50, new byte[0]);
                heard = true;
            }
            return heard;
        }

        /** Puts the patch in reach: each link the app opens to it connects a moment later and offers the QPP service. */
        public Mindray on() {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(g -> {
                gatt = g;
                BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(write);
                service.addCharacteristic(notify);
                shadowOf(g).addDiscoverableService(service);
                shadowOf(g).allowCharacteristicNotification(notify);
                new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(address));
            });
            return this;
        }

        /** The last command the app wrote to the patch. */
        public byte[] lastCommand() {
            return shadowOf(gatt).getLatestWrittenBytes();
        }

        /** A notification on FFF4, as the app's GATT callback gets it. */
        void send(byte[] packet) {
            notify.setValue(packet);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }

        /** Sends ECG samples, four pairs a packet. */
        public void ecg(short... samples) {
            for (int i = 0; i < samples.length; i += 8) {
                int n = Math.min(8, samples.length - i);
                byte[] p = new byte[1 + 2 * n];
                p[0] = 1;
                for (int k = 0; k < n; k++) {
                    p[1 + 2 * k] = (byte) (samples[i + k] >> 8);
                    p[2 + 2 * k] = (byte) samples[i + k];
                }
                send(p);
            }
        }

        /** Sends the patch's findings: heart rate, arrhythmia code, battery (%), lead state (0 on, 1 off). */
        public void status(int hr, int arr, int battery, int lead) {
            send(new byte[]{2, (byte) hr, (byte) arr, (byte) battery, (byte) lead});
        }
    }

    /**
     * The Chero patch as its SDK stand-in (com.melnovio.cherosdk.ChSdkManager) takes it: it advertises its name (the
     * six-digit number printed on it at the end) to BLE scans, and notifies on the data service 0x01 + 16-bit ECG
     * samples, 0x02 + heart rate, abnormal-beat code, battery.
     */
    public static class Chero {
        final String address, name;
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(ChSdkManager.DATA_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGatt gatt;

        public Chero(String address, String name) {
            this.address = address;
            this.name = name;
        }

        BluetoothDevice device() {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            shadowOf(device).setName(name);
            return device;
        }

        /** Puts the patch in reach: a link the app opens to it connects a moment later. */
        public Chero on() {
            shadowOf(device()).setGattConnectionInterceptor(g -> {
                gatt = g;
                BluetoothGattService service = new BluetoothGattService(ChSdkManager.DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(notify);
                shadowOf(g).addDiscoverableService(service);
                shadowOf(g).allowCharacteristicNotification(notify);
                new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(address));
            });
            return this;
        }

        /** Answers the BLE scans running now; true when one heard it. */
        public boolean advertise() {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            boolean heard = false;
            for (ScanCallback c : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device(), null, -50, 0));
                heard = true;
            }
            return heard;
        }

        void send(byte[] packet) {
            notify.setValue(packet);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }

        public void ecg(short... samples) {
            byte[] p = new byte[1 + 2 * samples.length];
            p[0] = 1;
            for (int k = 0; k < samples.length; k++) {
                p[1 + 2 * k] = (byte) (samples[k] >> 8);
                p[2 + 2 * k] = (byte) samples[k];
            }
            send(p);
        }

        public void status(int hr, int abnormal, int battery) {
            send(new byte[]{2, (byte) hr, (byte) abnormal, (byte) battery});
        }
    }
}
