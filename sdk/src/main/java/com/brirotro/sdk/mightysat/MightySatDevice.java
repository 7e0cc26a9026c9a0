/*
 * Runs the BLE session for one device. startConnect reads the device-info fields, names the
 * device, finds the vendor service and characteristic, and then calls enableNotifications. When
 * the notify request completes, a time-sync frame and a fixed command are written. Incoming
 * packets are normalized to 19 bytes by adjustPacket. Type 0x04 packets add waveform samples to
 * waveBuffer, and each type 0x05 packet hands the collected samples and its decoded vitals to
 * parseVitals. parseVitals sends them to the status dispatcher and stores them, with retryCount
 * limiting how many consecutive invalid readings are saved.
 */
package com.brirotro.sdk.mightysat;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.command.checkmeo2.utils.CRC8;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.BleScanner;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.sig.bp.command.ReadDeviceInfo;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * MightySat Device
 */
public class MightySatDevice extends DeviceConnection {

    public static final String LOG_TAG = "DeviceMaster" + "_" + "MightySat";
    /**
     * The service is looked up by discoverCharacteristic, commands are written to WRITE_UUID, and
     * vitals and waveform packets arrive on NOTIFY_UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("54c21000-a720-4b4f-11e4-9fe20002a5d5");
    public static final UUID WRITE_UUID = UUID.fromString("54c21001-a720-4b4f-11e4-9fe20002a5d5");
    public static final UUID NOTIFY_UUID = UUID.fromString("54c21002-a720-4b4f-11e4-9fe20002a5d5");

    public Map<String, Object> extraInfo;
    /**
     * Assigned only in discoverCharacteristic, and only when the service exists. Whether it is
     * non-null decides whether startConnect continues or fails the connection.
     */
    public BluetoothGattCharacteristic characteristic;
    /**
     * Counts consecutive vitals with spo2 of -1 or 0. Such readings are saved only while it is
     * below 3, and any valid spo2 resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Holds signed waveform samples from type 0x04 packets received since the last type 0x05
     * packet. Each vitals packet empties it.
     */
    public List<Integer> waveBuffer = new ArrayList<>();

    public MightySatDevice(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }

    /**
     * The seven static getters all return the same device field, so startConnect's calls to them
     * all reach one Device object.
     */
    public static Device getModelDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getSerialDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getManufacturerDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getNameDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getServiceDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getErrorDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    public static Device getFailureDevice(MightySatDevice mightySatDevice) {
        return mightySatDevice.device;
    }

    /**
     * Registers the packet handler before the notify request so that no early packet is missed.
     * Packets whose adjusted length is not 19 are ignored.
     */
    private void enableNotifications() {
        bleManager.addDataListener(device.getId(), new BleManager2.DataListener() {
            @Override
            public void onDataReceived(OtaTransfer data) {
                if (data != null && data.payload != null) {
                    byte[] bytes = adjustPacket(data.payload);
                    if (bytes.length == 19) {
                        int type = bytes[2] & 0xFF;
                        // The buffer is copied before it is cleared, so parseVitals gets the
                        // samples collected before this vitals packet. If the packet's error word
                        // is nonzero, parseVitals returns early and those samples are dropped.
                        if (type == 0x05) {
                            int[] ints = toIntArray(waveBuffer);
                            waveBuffer.clear();
                            parseVitals(bytes, ints);
                        } else if (type == 0x04) {
                            // waveform samples sit at every second byte
                            for (int i = 4; i < bytes.length - 1; i += 2) {
                                // The loop reads indexes 4, 6, 8, 10, 12, 14 and 16, giving seven
                                // samples per packet. The cast keeps the byte's sign, so samples
                                // range from -128 to 127.
                                waveBuffer.add((int) bytes[i]);
                            }
                        }
                    }
                }
            }
        });
        //enable vitals notify
        BleManager2.getInstance().readCharacteristicAsync(device.getId(), SERVICE_UUID, NOTIFY_UUID, new NotifyRequest.NotifyListener() {
            @Override
            public void onComplete(boolean isEnable) {
                // Runs once the notify request completes, whatever isEnable reports. The time-sync
                // frame goes first, then the fixed 7-byte command.
                sendTimeSync();
                sendCommand(new byte[]{0x77, 0x05, 0x03, 0x1f, 0x00, 0x03, (byte) 0xd6});
            }
        }, true);
    }

    public final void notifyConnected() {
        if (connectListener != null)
            connectListener.onConnected(device);
    }

    public static void notifyListener(MightySatDevice mightySatDevice, BluetoothConnectListener listener) {
        mightySatDevice.bindConnectListener(listener);
    }

    /**
     * Reads the GATT held by the BLE manager for this device. If the service is absent, the
     * characteristic field is left unchanged.
     */
    private boolean discoverCharacteristic(Device mDevice) {
        BluetoothGatt gatt = bleManager.getGatt(mDevice.getId());
        BluetoothGattService mightySatService = gatt.getService(SERVICE_UUID);
        if (mightySatService != null) {
            characteristic = mightySatService.getCharacteristic(NOTIFY_UUID);
        }
        return (characteristic != null);
    }

    @Override
    public void startConnect(final BluetoothConnectListener connectListener, BleConnectOptions options) {
        // Device information is read before anything else. The model, serial, manufacturer and a
        // name built from the serial are stored on the device before discovery runs.
        new ReadDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> value) {
                getModelDevice(MightySatDevice.this)
                        .putExtraInfo("modelNumber", value.get("modelNumber"));
                getSerialDevice(MightySatDevice.this)
                        .putExtraInfo("sn", value.get("serialNumber"));
                getManufacturerDevice(MightySatDevice.this)
                        .putExtraInfo("manufacturer", value.get("manufacture"));
                getNameDevice(MightySatDevice.this)
                        .setName("O2_MightySat_" + value.get("serialNumber"));
                // Called before the listener parameter is bound below, so it reaches only a
                // listener the connection already holds.
                notifyConnected();
                // Discovery and notification setup run only when isReady() is false.
                if (!isReady()) {
                    notifyListener(MightySatDevice.this, connectListener);
                    if (!discoverCharacteristic(getServiceDevice(MightySatDevice.this))) {
                        // The connection is released before the error is reported, so the listener
                        // sees it already closed.
                        releaseConnection();
                        if (connectListener != null)
                            connectListener.onError(getErrorDevice(MightySatDevice.this), BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                    } else {
                        // service and characteristic found
                        enableNotifications();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Any failure to read device info also drops the connection, and the code and
                // message are passed on unchanged.
                releaseConnection();
                if (connectListener != null)
                    connectListener.onError(getFailureDevice(MightySatDevice.this), code, message);
            }
        }).execute();
    }

    @Override
    public void onConnected(String deviceId) {
        // Refreshes this device from the scanner's cached copy, if the scanner still has one,
        // before logging.
        Device scannedDevice = BleScanner.getInstance().findDevice(deviceId);
        if (scannedDevice != null)
            updateDeviceInfo(scannedDevice);
        LogUtils.i(LogCommon.getPrefix(device, this) + ", " + "BluetoothConnectListener#onConnected(" + deviceId + ")");
    }

    /**
     * send timestamp sync command
     */
    public final void sendTimeSync() {
        // Stores Unix seconds little-endian. For example, 0x12345678 becomes bytes 78 56 34 12.
        byte[] ts = new byte[4];
        int time = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < 4; i++) {
            ts[i] = (byte) (time & 0xFF);
            time >>= 8;
        }
        byte[] header = new byte[]{0x02};
        byte[] combined = new byte[1 + ts.length];
        System.arraycopy(header, 0, combined, 0, 1);
        System.arraycopy(ts, 0, combined, 1, 4);
        // The frame is 0x77, 0x06, the 0x02 header, the four time bytes, and a CRC8 computed over
        // those five payload bytes.
        byte[] cmd = new byte[]{0x77, 0x06, combined[0], combined[1], combined[2], combined[3], combined[4], CRC8.crc8(combined)};
        sendCommand(cmd);
    }

    /**
     * Copies into a fresh array, so clearing waveBuffer afterwards does not change the samples
     * passed on.
     */
    public final int[] toIntArray(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i = 0; i < integers.size(); i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    /**
     * remove crc8 byte
     */
    public final byte[] adjustPacket(byte[] bytes) {
        // A 20-byte packet loses its final byte, which is the CRC8, leaving the 19 bytes that
        // enableNotifications accepts.
        if (bytes.length == 20) {
            byte[] remove = new byte[19];
            for (int i = 0; i < bytes.length - 1; i++) {
                remove[i] = bytes[i];
            }
            return remove;
        } else if (bytes.length == 18) {
            // An 18-byte packet starting 0x11 0x05 gets 0x77 prepended and every byte shifted up
            // one place, giving 19 bytes. Because pack[2] becomes 0x05, it is handled as a vitals
            // packet.
            if ((bytes[0] & 0xFF) == 0x11 && (bytes[1] & 0xFF) == 0x05) {
                byte[] pack = new byte[19];
                pack[0] = 0x77;
                for (int i = 0; i < bytes.length; ) {
                    pack[++i] = bytes[i - 1];
                }
                return pack;
            }
        }
        // Any other length is returned unchanged and is then ignored unless it is already 19
        // bytes.
        return bytes;
    }

    /**
     * parse vitals
     */
    public void parseVitals(byte[] data, int[] waveform) {
        // Bytes 3 to 6 form an unsigned little-endian error word, and any nonzero value discards
        // the whole packet.
        long error = ByteBuffer.wrap(Arrays.copyOfRange(data, 3, 7)).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
        if (error != 0) {
            return;
        }
        int spo2 = ByteBuffer.wrap(Arrays.copyOfRange(data, 8, 9)).get() & 0xff;
        // Each one-byte value is preceded by a flag byte. Bit 5 of the flag marks the value
        // invalid, and so does a raw value of 255; either case yields -1.
        int spo2_flag = ByteBuffer.wrap(Arrays.copyOfRange(data, 7, 8)).get() >> 5 & 0x01;
        spo2 = (spo2_flag == 0x01 || spo2 == 255) ? -1 : spo2;
        int pr = ByteBuffer.wrap(Arrays.copyOfRange(data, 10, 11)).get() & 0xff;
        int pr_flag = ByteBuffer.wrap(Arrays.copyOfRange(data, 9, 10)).get() >> 5 & 0x01;
        pr = (pr_flag == 0x01 || pr == 255) ? -1 : pr;
        int pvi = ByteBuffer.wrap(Arrays.copyOfRange(data, 12, 13)).get() & 0xff;
        int pvi_flag = ByteBuffer.wrap(Arrays.copyOfRange(data, 11, 12)).get() >> 5 & 0x01;
        pvi = (pvi_flag == 0x01 || pvi == 255) ? -1 : pvi;
        // PI is a 16-bit little-endian value in bytes 14 and 15, with its flag in byte 13. An
        // invalid PI becomes -100, which is reported as -1.0 after dividing by 100. A raw value of
        // 0x2C 0x01 (300) is reported as 3.0.
        int pi = ByteBuffer.wrap(Arrays.copyOfRange(data, 14, 16)).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
        int pi_flag = ByteBuffer.wrap(Arrays.copyOfRange(data, 13, 14)).get() >> 5 & 0x01;
        pi = (pi_flag == 0x01) ? -100 : pi;
        int rrp = ByteBuffer.wrap(Arrays.copyOfRange(data, 17, 18)).get() & 0xff;
        int rrp_flag = ByteBuffer.wrap(Arrays.copyOfRange(data, 16, 17)).get() >> 5 & 0x01;
        rrp = (rrp_flag == 0x01 || rrp == 255) ? -1 : rrp;
        Map<String, Object> data2Client = new HashMap<>();
        data2Client.put(CheckmeO2Constants.DataKeys.pi, pi / 100.f);
        data2Client.put(CheckmeO2Constants.DataKeys.spo2, spo2);
        data2Client.put(CheckmeO2Constants.DataKeys.pr, pr);
        data2Client.put(CheckmeO2Constants.DataKeys.pvi, pvi);
        data2Client.put(CheckmeO2Constants.DataKeys.rrp, rrp);
        data2Client.put(CheckmeO2Constants.DataKeys.waveform, waveform);

        // The same timestamp serves as both record and receive time, and flash is always false for
        // these live readings.
        data2Client.put(DataType.DataKey.flash, false);
        long now = System.currentTimeMillis();
        data2Client.put(DataType.DataKey.recordTime, now);
        data2Client.put(DataType.DataKey.receiveTime, now);
        data2Client.put(DataType.DataKey.rssi, device.getRssi());
        data2Client.put(CheckmeO2Constants.DataKeys.deviceType, DeviceModel.MightySat.name());
        data2Client.put(CheckmeO2Constants.DataKeys.deviceId, device.getId());
        data2Client.put(CheckmeO2Constants.DataKeys.deviceSN, device.getSn());
        data2Client.put(CheckmeO2Constants.DataKeys.deviceName, device.getName());

        // Dispatch is skipped if no dispatcher is set, but the reading is still built and
        // considered for storage.
        if (statusDispatcher != null) {
            statusDispatcher.onReceiveData(device, data2Client);
        }

        //save data
        VitalData vitalData = new VitalData();
        vitalData.deviceID = device.getId();
        vitalData.deviceId = device.getId();
        vitalData.deviceModel = DeviceModel.MightySat;
        vitalData.putData(CheckmeO2Constants.DataKeys.deviceType, DeviceModel.MightySat.name());
        vitalData.deviceName = device.getName();
        vitalData.deviceSN = device.getSn();

        vitalData.setTime(now);
        vitalData.putData(DataType.DataKey.recordTime, now);
        vitalData.putData(DataType.DataKey.flash, false);
        vitalData.putData(DataType.DataKey.rssi, device.getRssi());
        vitalData.putData(DataType.DataKey.receiveTime, now);
        // Device extras are stored as filtered JSON alongside the reading.
        vitalData.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));

        // Copies every key of the dispatched map into the stored record, including the waveform.
        vitalData.addExtras(data2Client);
        LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, this) + ", " + GSON.toJson(vitalData));
        // With five invalid readings in a row, the first three are saved and the last two are not.
        // The next valid spo2 is saved and resets the count.
        if (spo2 == -1 || spo2 == 0) {
            if (this.retryCount < 3) {
                this.retryCount ++;
                DatabaseManager.saveVitalData(vitalData);
            }
        } else {
            this.retryCount = 0;
            DatabaseManager.saveVitalData(vitalData);
        }

    }

    public final void sendCommand(byte[] value) {
        // The write result is ignored: onComplete does nothing with the status, so a failed write
        // goes unreported.
        BleManager2.getInstance().writeData(device.getId(), SERVICE_UUID, WRITE_UUID, value, new CharacterWrite.CharacterWriteListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
            }
        }, true);
    }
}
