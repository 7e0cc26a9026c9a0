package com.brirotro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.device.sig.uuid.BatteryService;
import com.brirotro.sdk.device.sig.uuid.CurrentTimeService;
import com.brirotro.sdk.device.sig.uuid.DeviceInfoService;


import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A plain BLE device for the tests: the GATT services it is given answer the SDK's reads and writes
 * through Robolectric's Bluetooth shadows, it sends notifications, and its answer hook replies to
 * what the SDK writes.
 */
public class DevicePeer extends BluetoothGattCallback {

    /** The device's reply to a write. */
    public interface Answer {
        void onWrite(DevicePeer peer, UUID characteristic, byte[] value);
    }

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public BluetoothDevice device;
    public final BluetoothGattService[] services;
    public BluetoothGatt gatt;
    public BluetoothGattCallback sdk;
    public Answer answer;
    /** The characteristics whose notifications or indications the SDK turned on. */
    public final Set<UUID> enabled = new CopyOnWriteArraySet<>();
    /** Everything the SDK wrote, in order. */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();

    public DevicePeer(String mac, BluetoothGattService... services) {
        PatchPeer.bluetoothOn();
        this.mac = mac;
        this.services = services;
    }

    /**
     * A service whose characteristics read, write and notify; values[i] is the read value of the
     * i-th UUID, or null.
     */
    public static BluetoothGattService service(UUID uuid, UUID[] characteristics, byte[]... values) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristics.length; i++) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(characteristics[i],
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            if (i < values.length && values[i] != null) {
                ch.setValue(values[i]);
            }
            service.addCharacteristic(ch);
        }
        return service;
    }

    /**
     * The Device Information service, each text field filled; the binary ones hold one byte.
     */
    public static BluetoothGattService deviceInformation(String model, String serial, String manufacturer) {
        UUID[] uuids = new UUID[DeviceInfoService.Characteristics.values().length];
        byte[][] values = new byte[uuids.length][];
        for (DeviceInfoService.Characteristics c : DeviceInfoService.Characteristics.values()) {
            uuids[c.ordinal()] = c.getUUID();
            values[c.ordinal()] = new byte[]{1};
        }
        values[DeviceInfoService.Characteristics.modelNumber.ordinal()] = model.getBytes();
        values[DeviceInfoService.Characteristics.serialNumber.ordinal()] = serial.getBytes();
        values[DeviceInfoService.Characteristics.firmwareVersion.ordinal()] = "1.2.0".getBytes();
        values[DeviceInfoService.Characteristics.hardwareVersion.ordinal()] = "A".getBytes();
        values[DeviceInfoService.Characteristics.softwareVersion.ordinal()] = "1.0".getBytes();
        values[DeviceInfoService.Characteristics.manufacture.ordinal()] = manufacturer.getBytes();
        return service(DeviceInfoService.uuid, uuids, values);
    }

    /** The Battery service at the given level. */
    public static BluetoothGattService battery(int level) {
        return service(BatteryService.uuid, new UUID[]{BatteryService.Characteristics.batteryLevel.getUUID()}, new byte[]{(byte) level});
    }

    /** The Current Time service showing the given local time. */
    public static BluetoothGattService currentTime(int year, int month, int day, int hour, int minute, int second) {
        return service(CurrentTimeService.uuid, new UUID[]{CurrentTimeService.Characteristics.currentTime.getUUID()},
                dateTime(year, month, day, hour, minute, second, 1, 0, 0));
    }

    /** A Bluetooth SIG Date Time field (year little endian), then the given bytes. */
    public static byte[] dateTime(int year, int month, int day, int hour, int minute, int second, int... more) {
        byte[] b = new byte[7 + more.length];
        b[0] = (byte) year;
        b[1] = (byte) (year >> 8);
        b[2] = (byte) month;
        b[3] = (byte) day;
        b[4] = (byte) hour;
        b[5] = (byte) minute;
        b[6] = (byte) second;
        for (int i = 0; i < more.length; i++) {
            b[7 + i] = (byte) more[i];
        }
        return b;
    }

    /**
     * Takes the link the SDK opened to this address, once it has opened one, offers the services,
     * connects and lets the SDK run.
     */
    public void accept() throws Exception {
        PatchPeer.waitFor(() -> BleDeviceManager.getInstance().getDevice(mac) != null
                && !shadowOf(BleDeviceManager.getInstance().getDevice(mac).getDevice()).getBluetoothGatts().isEmpty());
        device = BleDeviceManager.getInstance().getDevice(mac).getDevice();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                shadowOf(gatt).allowCharacteristicNotification(ch);
            }
        }
        sdk = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(this);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        settle();
    }

    public void notify(UUID service, UUID characteristic, byte[] value) throws Exception {
        BluetoothGattCharacteristic ch = gatt.getService(service).getCharacteristic(characteristic);
        ch.setValue(value);
        sdk.onCharacteristicChanged(gatt, ch);
        settle();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        sdk.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        sdk.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        sdk.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        enabled.add(descriptor.getCharacteristic().getUuid());
        sdk.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        sdk.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        sdk.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue().clone();
        written.add(value);
        sdk.onCharacteristicWrite(gatt, characteristic, status);
        if (answer != null) {
            answer.onWrite(this, characteristic.getUuid(), value);
        }
    }

    public String writtenText() {
        StringBuilder text = new StringBuilder();
        for (byte[] value : written) {
            text.append(new String(value, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    public byte[] lastWritten() {
        return written.isEmpty() ? null : written.get(written.size() - 1);
    }

    /** Lets the main looper (its clock in small steps) and the SDK's worker threads run a while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
