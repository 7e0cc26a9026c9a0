package com.brirotro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.command3.CommandProcessor;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.device.GattUuids;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in ECG patch for the tests: it advertises itself to the phone's scan (Robolectric's
 * Bluetooth shadows) and, once connected, answers the SDK's commands in the patch protocol.
 */
public class PatchPeer extends BluetoothGattCallback {

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;
    public final String sn;
    public String fwVersion = "2.2.2.0050";
    public String hwVersion = "08";
    public boolean encryption = true;

    /** What the patch holds: whether it samples, its lead, battery and flash, its switches. */
    public boolean sampling;
    public boolean leadOn = true;
    public int batteryPercent = 80;
    public int voltage = 3950;
    public int flashBlocks = 3;
    public boolean rtsChannel;
    public boolean flashChannel;
    public long unitSeconds = System.currentTimeMillis() / 1000 - 60;

    public final List<Integer> commands = Collections.synchronizedList(new ArrayList<>());
    public BluetoothGatt gatt;
    public BluetoothGattCallback sdk;
    public BluetoothGattCharacteristic notify;

    public PatchPeer(String address, String name) {
        this.address = address;
        this.name = name;
        this.sn = name.substring(name.lastIndexOf('_') + 1);
    }

    /**
     * A phone with Bluetooth LE on and the app's Bluetooth permissions granted.
     */
    public static void bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
    }

    public static BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }

    public BluetoothDevice device() {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        return device;
    }

    /**
     * Sends one advertisement (flags and the complete local name) to every running scan.
     */
    public void advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        ScanResult result = new ScanResult(device(), ScanRecord.parseFromBytes(record), -60, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter().getBluetoothLeScanner());
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettingsCallbackType.ALL_MATCHES, result);
        }
    }

    /**
     * Takes over the gatt the SDK opened for this patch, offers its services and connects. False
     * while the SDK has not opened one yet.
     */
    public boolean attach() {
        BluetoothDevice device = BleDeviceManager.getInstance().getDevice(address).getDevice();
        shadowOf(device).setName(name);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        if (gatts.isEmpty()) {
            return false;
        }
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        if (shadow.getGattCallback() == this) {
            return true;
        }
        sdk = shadow.getGattCallback();
        shadow.setGattCallback(this);

        BluetoothGattService vital = new BluetoothGattService(GattUuids.vitalServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        vital.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.vitalCharacteristic1Uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(GattUuids.vitalCharacteristic2Uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        vital.addCharacteristic(notify);
        BluetoothGattService info = new BluetoothGattService(GattUuids.deviceInfoServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(GattUuids.manufacturerNameUuid, "{\"model\":\"VV330_1\",\"ecgSF\":250,\"accSF\":5,\"accAccuracy\":1024,"
                + "\"magnification\":1000,\"encryption\":" + encryption + ",\"manufacturer\":\"Vital\",\"hasHR\":true}"));
        info.addCharacteristic(readable(GattUuids.firmwareRevisionUuid, fwVersion));
        info.addCharacteristic(readable(GattUuids.hardwareRevisionUuid, hwVersion));
        shadow.addDiscoverableService(vital);
        shadow.addDiscoverableService(info);
        shadow.allowCharacteristicNotification(notify);
        shadow.setRssi(-55);
        shadow.notifyConnection(address);
        return true;
    }

    public static BluetoothGattCharacteristic readable(UUID uuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        return characteristic;
    }

    /**
     * As a real stack does, the link state comes after the call that changed it returned.
     */
    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        new Handler(Looper.getMainLooper()).post(() -> sdk.onConnectionStateChange(gatt, status, newState));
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
        byte[] request = characteristic.getValue().clone();
        sdk.onCharacteristicWrite(gatt, characteristic, status);
        answer(request);
    }

    /**
     * The patch's answers: data for reads, an ack (FF FE 0A, command, status 0) for settings.
     */
    public void answer(byte[] request) {
        if (request.length < 5 || (request[0] & 0xFF) != 0xFF || (request[1] & 0xFF) != 0xFE) {
            return;
        }
        int code = request[2] & 0xFF;
        commands.add(code);
        switch (code) {
            case 9:
                send(frame(9, sn.getBytes(StandardCharsets.US_ASCII)));
                break;
            case 11:
                send(frame(11, new byte[]{1, 2}));
                break;
            case 12:
                send(frame(12, new byte[]{1}));
                break;
            case 14:
                send(frame(14, new byte[]{0}));
                break;
            case 50:
                send(frame(50, new byte[]{(byte) (flashBlocks >> 16), (byte) (flashBlocks >> 8), (byte) flashBlocks}));
                break;
            case 53:
                send(status());
                break;
            case 54: {
                long seconds = System.currentTimeMillis() / 1000;
                send(frame(54, new byte[]{(byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds}));
                break;
            }
            case 16:
                sampling = true;
                send(ack(code));
                break;
            case 17:
                sampling = false;
                send(ack(code));
                break;
            case 18:
                flashBlocks = 0;
                send(ack(code));
                break;
            case 26:
                flashChannel = request[3] != 0;
                send(ack(code));
                break;
            case 27:
                rtsChannel = request[3] != 0;
                send(ack(code));
                break;
            default:
                send(ack(code));
                break;
        }
    }

    public byte[] status() {
        int flags = (sampling ? 0x01 : 0) | (leadOn ? 0x02 : 0) | 0x08 | (rtsChannel ? 0x20 : 0) | (flashChannel ? 0x40 : 0) | 0x80;
        return new byte[]{0x37, 0x01, (byte) flags, 2, (byte) batteryPercent, (byte) (voltage >> 8), (byte) voltage, 1, 0, (byte) 250, 5};
    }

    public static byte[] ack(int code) {
        return frame(10, new byte[]{(byte) code, 0});
    }

    /**
     * FF FE, the type, the payload and the two-byte sum of all bytes before it.
     */
    public static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFE;
        frame[2] = (byte) type;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /**
     * Notifies the phone with one value.
     */
    public void send(byte[] value) {
        notify.setValue(value);
        sdk.onCharacteristicChanged(gatt, notify);
    }

    /**
     * The battery report the patch sends on its own.
     */
    public void reportBattery(int percent, int millivolts) {
        batteryPercent = percent;
        voltage = millivolts;
        send(frame(7, new byte[]{2, (byte) percent, (byte) (millivolts >> 8), (byte) millivolts}));
    }

    /**
     * One second of samples as a data frame: 0x45 from the flash, 0x46 real time. The unit holds
     * the time, the lead flag, five RR intervals, the heart rate, five R-wave locations, five acc
     * samples and 250 ECG samples (the first whole, then one-byte steps); past the frame's two
     * header bytes, its whole 16-byte blocks are AES-128 encrypted with the serial number key.
     */
    public void sendUnit(boolean flash, int hr) throws Exception {
        long seconds = unitSeconds++;
        byte[] acc = new byte[30];
        for (int i = 0; i < 5; i++) {
            acc[i * 6 + 3] = (byte) 0x04;
        }
        int[] ecg = new int[250];
        int beat = 60 * 250 / hr;
        for (int i = 0; i < ecg.length; i++) {
            int phase = i % beat;
            ecg[i] = phase < 4 ? phase * 120 : (phase < 8 ? (8 - phase) * 120 : 0);
        }
        byte[] ecgBytes = new byte[2 + ecg.length];
        ecgBytes[0] = (byte) 0x80;
        ecgBytes[1] = 0;
        ecgBytes[2] = 0;
        for (int i = 1; i < ecg.length; i++) {
            ecgBytes[2 + i] = (byte) (ecg[i] - ecg[i - 1]);
        }
        byte[] unit = new byte[26 + acc.length + ecgBytes.length];
        unit[0] = 0x6b;
        unit[1] = (byte) (seconds >> 24);
        unit[2] = (byte) (seconds >> 16);
        unit[3] = (byte) (seconds >> 8);
        unit[4] = (byte) seconds;
        unit[7] = (byte) (leadOn ? 1 : 0);
        int rr = 60000 / hr;
        for (int i = 0; i < 5; i++) {
            unit[8 + i * 2] = (byte) (rr >> 8);
            unit[9 + i * 2] = (byte) rr;
        }
        unit[18] = (byte) (hr >> 8);
        unit[19] = (byte) hr;
        for (int i = 0; i < 5; i++) {
            unit[20 + i] = (byte) 0xFF;
        }
        unit[25] = (byte) acc.length;
        System.arraycopy(acc, 0, unit, 26, acc.length);
        System.arraycopy(ecgBytes, 0, unit, 26 + acc.length, ecgBytes.length);

        byte[] frame = new byte[4 + unit.length];
        frame[0] = (byte) (flash ? CommandProcessor.FLASH_HEADER : CommandProcessor.RTS_HEADER);
        frame[1] = 0;
        frame[2] = (byte) (unit.length >> 8);
        frame[3] = (byte) unit.length;
        System.arraycopy(unit, 0, frame, 4, unit.length);
        if (encryption) {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"));
            int blocks = (frame.length - 2) / 16 * 16;
            byte[] encrypted = cipher.doFinal(frame, 2, blocks);
            System.arraycopy(encrypted, 0, frame, 2, blocks);
        }
        send(frame);
    }

    /**
     * The serial number, zero-padded to 14 bytes, then the hardware version.
     */
    public byte[] key() {
        byte[] key = new byte[16];
        byte[] snBytes = sn.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(snBytes, 0, key, 0, Math.min(14, snBytes.length));
        System.arraycopy(hwVersion.getBytes(StandardCharsets.US_ASCII), 0, key, 14, 2);
        return key;
    }

    /**
     * Starts the SDK (once per process) and connects this patch through the hub, as the app's
     * connect does once a licence passes; returns the SDK's device once it is ready.
     */
    public Device connect() throws Exception {
        bluetoothOn();
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(),
                new VitalClient.Builder().setConnectResumeListener(new BluetoothConnectListener() {
                }));
        final Device device = new Device(address, name, -60);
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().setConnectRetry(1).setConnectTimeout(10000)
                .setAutoConnect(false).build(), new BluetoothConnectListener() {
            @Override
            public void onDeviceReady(Device device) {
                events.add("ready");
            }

            @Override
            public void onError(Device device, int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        if (!waitFor(this::attach) || !waitFor(() -> !events.isEmpty()) || !events.contains("ready")) {
            throw new AssertionError("patch not ready: " + events);
        }
        return device;
    }

    /**
     * Registers a data receiver for the device; the list returned holds all it is handed.
     */
    public static List<Map<String, Object>> collectData(Device device) {
        List<Map<String, Object>> received = new ArrayList<>();
        DeviceHub.getInstance().registerDataReceiver(device, new DataReceiveListener() {
            @Override
            public void onReceiveData(Device device, Map<String, Object> data) {
                received.add(data);
            }
        });
        return received;
    }

    /**
     * Connects the device through the hub with the default options; once it is ready, adds "ready" to events.
     */
    public static void connectNotingReady(Device device, List<String> events) {
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
            @Override
            public void onDeviceReady(Device device) {
                events.add("ready");
            }
        });
    }

    /**
     * Runs a command as the app does and waits for its result: the result map, or "error code".
     */
    public static Object execute(Device device, CommandRequest request) throws Exception {
        final Object[] result = new Object[1];
        VitalClient.getInstance().execute(device, request, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                result[0] = data == null ? new HashMap<String, Object>() : data;
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    public static class ScanSettingsCallbackType {
        public static final int ALL_MATCHES = 1;
    }

    /**
     * Runs the main looper, advancing its clock in small steps, until the condition holds or ten
     * seconds of looper time pass; the SDK's background threads run meanwhile.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        return condition.call();
    }
}
