/*
 * Runs the connection and data flow for a C208S device over BLE. startConnect reads device
 * information into the device extras, then readBatteryAndConnect reads the battery, reports the
 * device ready (which also starts a 60-second battery poll), reads the battery again and, if the
 * GATT exposes SERVICE_UUID with CHARACTERISTIC_UUID, subscribes to it. Incoming 12-byte payloads
 * go to parseSpo2Packet, which decodes SpO2, pulse rate and perfusion index, passes the result
 * through dataListener to the dispatcher and saves it as VitalData. The batteryInfo map holds the
 * shared battery state; the poll, one-byte battery notifications and the connect reads refresh it,
 * and each sample copies it in. release stops the poll before the base class releases the
 * connection.
 */
package com.brirotro.sdk.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.sig.glucose.command.ReadDeviceInfo;
import com.brirotro.sdk.device.sig.glucose.command.ReadBatteryInfo;
import com.brirotro.sdk.device.sig.glucose.command.ReadCurrentTime;
import com.brirotro.sdk.device.sig.uuid.BatteryService;
import com.brirotro.sdk.device.sig.uuid.DeviceInfoService;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.MacUtils;
import com.brirotro.sdk.utils.RxTimer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

public class C208sDeviceMaster extends DeviceConnection {
    public static final String LOG_TAG = "DeviceMaster_C208S";
    /**
     * Latest battery reading as a one-entry map under batteryLevel. It is null until the first
     * successful read or notification, and each update replaces it with a new map instead of
     * changing it in place.
     */
    public Map<String, Object> batteryInfo;
    /**
     * Id of the active polling interval in timer; it starts at 0 and is cancelled before each new
     * interval starts.
     */
    public long batteryTimerId;
    public RxTimer timer;
    public static final UUID SERVICE_UUID = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
    /**
     * Set by hasRequiredService when the required service holds the data characteristic.
     */
    public BluetoothGattCharacteristic dataCharacteristic;

    /**
     * Registers the instance with EventBusHelper on creation and binds mainHandler to the main
     * looper.
     */
    public C208sDeviceMaster(Context applicationContext, DeviceHub deviceHub, Device device) {
        super(applicationContext, deviceHub, device);
        this.context = applicationContext;
        this.device = device;
        this.deviceHub = deviceHub;
        this.timer = new RxTimer();
        mainHandler = new Handler(Looper.getMainLooper());
        EventBusHelper.register(this);
    }

    /**
     * Looks up SERVICE_UUID in the device's GATT and, if present, caches its CHARACTERISTIC_UUID
     * characteristic; returns true only when that characteristic is set. An open GATT for the
     * device id is required, since gatt is used without a null check.
     */
    private boolean hasRequiredService(Device device) {
        BluetoothGatt gatt = bleManager.getGatt(device.getId());
        BluetoothGattService requiredService = gatt.getService(SERVICE_UUID);
        if (requiredService != null) {
            dataCharacteristic = requiredService.getCharacteristic(CHARACTERISTIC_UUID);
        }
        return dataCharacteristic != null;
    }

    /**
     * The payload listener is added before the characteristic request, so payloads arriving as
     * soon as the request completes already have a handler. Whatever success reports, completion
     * runs readBatteryAndConnect again.
     */
    private void subscribeData(){
        bleManager.addDataListener(device.getId(), new BleManager2.DataListener() {
            @Override
            public void onDataReceived(OtaTransfer packet) {
                // Only payloads of exactly 12 bytes are parsed, because parseSpo2Packet indexes
                // byte 11 directly.
                if (packet != null && packet.payload != null && packet.payload.length == 12) {
                    parseSpo2Packet(packet.payload);
                }
            }
        });
        BleManager2.getInstance().readCharacteristicAsync(device.getId(), SERVICE_UUID, CHARACTERISTIC_UUID, new NotifyRequest.NotifyListener() {
            @Override
            public void onComplete(boolean success) {
                readBatteryAndConnect();
            }

        }, true);
    }

    /**
     * Reads the battery, then runs the ready sequence: notify ready, read the battery a second
     * time, check the service. A failed first read takes the same path as a success, so battery
     * trouble does not block the connection. Only a successful first read stores the level in the
     * extras and resets lastReceiveTime to -1 and lastActiveTime to now.
     */
    private void readBatteryAndConnect(){
        new ReadBatteryInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> obj) {
                int batteryLevel = (int) obj.get(BatteryService.Characteristics.batteryLevel.name());
                device.putExtraInfo("batteryLevel", batteryLevel);
                lastReceiveTime = -1;
                lastActiveTime = System.currentTimeMillis();
                // When isReady() already returns true, as it may on the repeat call from
                // subscribeData, the whole ready sequence is skipped.
                if (!isReady()) {
                    // Readiness is reported before the service check. A device lacking the service
                    // is therefore first reported ready, then has its connection released and gets
                    // REQUIRED_SERVICE_NOT_SUPPORTED on connectListener.
                    notifyDeviceReady(connectListener);
                    readBatteryInfo(new Callback() {
                        @Override
                        public void onComplete(Map<String, Object> obj) {
                            int batteryLevel = (int) obj.get(BatteryService.Characteristics.batteryLevel.name());
                            updateBatteryLevel(batteryLevel);
                            if (dataReceiveListener != null) {
                                dataReceiveListener.onBatteryChange(device, batteryInfo);
                            }
                            // The service check and the subscription run only inside this second
                            // read's onComplete.
                            if (hasRequiredService(device)) {
                                subscribeData();
                            } else {
                                releaseConnection();
                                if (connectListener != null) {
                                    connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Same steps as the success branch; the first read's failure is otherwise ignored.
                if (!isReady()) {
                    notifyDeviceReady(connectListener);
                    readBatteryInfo(new Callback() {
                        @Override
                        public void onComplete(Map<String, Object> obj) {
                            int batteryLevel = (int) obj.get(BatteryService.Characteristics.batteryLevel.name());
                            updateBatteryLevel(batteryLevel);
                            if (dataReceiveListener != null) {
                                dataReceiveListener.onBatteryChange(device, batteryInfo);
                            }
                            if (hasRequiredService(device)) {
                                subscribeData();
                            } else {
                                releaseConnection();
                                if (connectListener != null) {
                                    connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                                }
                            }
                        }
                    });
                }
            }
        }).execute();
    }

    /**
     * Tick action of the battery poll: reads the level, replaces batteryInfo and reports it to
     * dataReceiveListener.
     */
    private void refreshBattery() {
        readBatteryInfo(new Callback() {
            @Override
            public void onComplete(Map<String, Object> obj) {
                int batteryLevel = (int) obj.get(BatteryService.Characteristics.batteryLevel.name());
                updateBatteryLevel(batteryLevel);
                if (dataReceiveListener != null) {
                    dataReceiveListener.onBatteryChange(device, batteryInfo);
                }
            }
        });
    }

    /**
     * The serialNumber value from the device is replaced with C208S_ plus the MAC address that
     * MacUtils returns for the app context, before the caller's callback runs. startConnect stores
     * the same value as sn.
     */
    public void readDeviceInfo(Callback callback) {
        new ReadDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> obj) {
                String sn = DeviceInfoService.Characteristics.serialNumber.name();
                obj.put(sn, "C208S_" + MacUtils.getMacAddress(context));
                callback.onComplete(obj);
            }
        }).execute();
    }

    @Override
    public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(BatteryService.Characteristics.batteryLevel.getUUID())) {
            Data data = new Data(value);
            // A battery value is accepted only if it is exactly one byte, read as unsigned 0..255,
            // and lies within 0..100. For example, 0x64 gives 100 and is kept, while 0x65 gives
            // 101 and is ignored.
            if (data.size() == 1) {
                int level = data.getIntValue(Data.FORMAT_UINT8, 0);
                if (level >= 0 && level <= 100) {
                    updateBatteryLevel(level);
                    if (dataReceiveListener != null) {
                        dataReceiveListener.onBatteryChange(this.device, batteryInfo);
                    }
                }
            }
        }
    }

    /**
     * Device information is read first and copied into the extras under the SDK's own keys
     * (firmwareVersion becomes fwVersion, manufacture becomes manufacturer). The connectListener
     * parameter is used only when this read fails; later steps use the connectListener field.
     */
    @Override
    public void startConnect(BluetoothConnectListener connectListener, BleConnectOptions options) {
        new ReadDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> obj) {
                requestRssi();
                device.putExtraInfo("modelNumber", obj.get("modelNumber"));
                device.putExtraInfo("fwVersion", obj.get("firmwareVersion"));
                device.putExtraInfo("hwVersion", obj.get("hardwareVersion"));
                device.putExtraInfo("softwareVersion", obj.get("softwareVersion"));
                device.putExtraInfo("manufacturer", obj.get("manufacture"));
                device.putExtraInfo("sn", "C208S_" + MacUtils.getMacAddress(context));
                readBatteryAndConnect();
            }

            @Override
            public void onError(int code, String msg) {
                // A device-info failure releases the connection and passes the read's code and
                // message on, with no battery read and no ready notification.
                releaseConnection();
                if (connectListener != null) {
                    connectListener.onError(device, code, msg);
                }
            }
        }).execute();
    }

    @Override
    public Map<String, Object> newDataMap() {
        return batteryInfo;
    }

    public void readBatteryInfo(Callback callback) {
        new ReadBatteryInfo(device, callback).execute();
    }

    public void readCurrentTime(Callback callback) {
        new ReadCurrentTime(device, callback).execute();
    }

    /**
     * The previous id is cancelled first, so a repeated call, such as one from another
     * notifyDeviceReady, replaces the interval instead of adding one. Ticks come every 60 * 1000 =
     * 60000 ms.
     */
    public void startBatteryPolling() {
        timer.cancel(batteryTimerId);
        batteryTimerId = timer.interval(60 * 1000, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                refreshBattery();
            }
        });
    }

    public void stopBatteryPolling() {
        timer.cancel(batteryTimerId);
    }

    /**
     * A fresh map per update leaves maps already handed to listeners unchanged. The level also
     * goes into the device extras, which each sample serialises into deviceInfo.
     */
    private void updateBatteryLevel(int level) {
        Map<String, Object> newBatteryInfo = new HashMap<>();
        newBatteryInfo.put("batteryLevel", level);
        batteryInfo = newBatteryInfo;
        device.putExtraInfo("batteryLevel", level);
    }

    /**
     * Expects byte 0 to hold flags equal to 0x1C, or nothing further happens. Bytes 1-2 hold SpO2
     * and bytes 3-4 pulse rate, both raw unsigned little-endian 16-bit values, and bytes 10-11
     * hold the perfusion index. requestRssi runs on every call, even for rejected packets, and the
     * packet needs at least 12 bytes.
     */
    public void parseSpo2Packet(byte[] packet){
        requestRssi();
        int offset = 0;
        if (packet != null && (packet[offset] & 0xFF) == 0x1C) {
            offset += 1;
            final byte[] spO2Body = Arrays.copyOfRange(packet, offset, offset + 2);
            final ByteBuffer spO2Buffer = ByteBuffer.wrap(spO2Body);
            spO2Buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Masking with 0xFFFF turns the signed short into 0..65535, so bytes 0x62 0x00 give 98
            // and bytes 0xFF 0xFF give 65535, not -1.
            final int spO2 = spO2Buffer.getShort() & 0xFFFF;
            offset += 2;
            final byte[] prBody = Arrays.copyOfRange(packet, offset, offset + 2);
            final ByteBuffer prBuffer = ByteBuffer.wrap(prBody);
            prBuffer.order(ByteOrder.LITTLE_ENDIAN);
            final int pr = prBuffer.getShort() & 0xFFFF;
            offset += 2;

            // the perfusion index is an SFLOAT at offset 10
            offset += 5;
            final int sfloat = ByteBuffer.wrap(Arrays.copyOfRange(packet, offset, packet.length)).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            double pi;
            // The reserved codes 0x07FF, 0x0800, 0x07FE, 0x0802 and 0x0801 all yield pi -1, and
            // all except 0x0801 log a warning. For example, bytes 0xFF 0x07 read as 0x07FF and
            // give -1.
            if (sfloat == 0x07FF) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pi = 0x07ff, NaN");
                pi = -1;
            } else if (sfloat == 0x0800) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pi = 0x800, NRes");
                pi = -1;
            } else if (sfloat == 0x07FE) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pi = 0x7fe, + infinity");
                pi = -1;
            } else if (sfloat == 0x0802) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pi = 0x802, - infinity");
                pi = -1;
            } else if (sfloat == 0x0801) {
                pi = -1;
            } else {
                // The byte is signed, so values 0x80..0xFF arrive as negative numbers.
                int exponent = packet[offset + 1];
                // Mantissa is the low 12 bits of the SFLOAT (byte 10 plus the low four bits of
                // byte 11) as a signed value. Math.abs makes pi non-negative. Example: bytes 0x2D,
                // 0xF0 give mantissa 45, exponent -1, pi 4.5.
                int mantissa = ((sfloat & 0x0FFF) ^ 0x0800) - 0x0800;
                // Both branches end with the high nibble of byte 11 as a signed 4-bit exponent. In
                // the negative branch, (x - 1) ^ -1 equals -x, and the multiply by -1 restores x.
                // Byte 0xF0 is -16, which shifts to -1, then becomes -2, then 1, then -1; byte
                // 0x30 shifts to 3.
                if (exponent < 0) {
                    exponent = exponent >> 4;
                    exponent = (exponent - 1);
                    exponent = (exponent ^ -1);
                    exponent = exponent * -1;
                } else {
                    exponent = exponent >> 4;
                }
                // Math.pow keeps the result a double, so exponent -2 with mantissa 98 gives 0.98,
                // within floating-point rounding.
                pi = Math.abs(Math.pow(10, exponent) * mantissa);
            }

            // Keys keep a fixed insertion order; battery falls back to -1 when no level has been
            // read yet.
            Map<String, Object> dataMap = new LinkedHashMap<>();
            dataMap.put(CheckmeO2Constants.DataKeys.pi, pi);
            dataMap.put(DataType.DataKey.time, System.currentTimeMillis());
            dataMap.put(CheckmeO2Constants.DataKeys.spo2, spO2);
            dataMap.put(CheckmeO2Constants.DataKeys.pr, pr);
            if (batteryInfo == null || batteryInfo.get("batteryLevel") == null) {
                dataMap.put(DataType.DataKey.battery, -1);
            } else {
                dataMap.put(DataType.DataKey.battery, batteryInfo.get("batteryLevel"));
            }

            // The record carries the device id under both deviceID and deviceId. deviceInfo holds
            // the device extras as JSON after DeviceInfoGsonUtils filters them.
            VitalData vitalData = new VitalData();
            vitalData.deviceID = this.device.getId();
            vitalData.deviceId = this.device.getId();
            vitalData.deviceModel = DeviceModel.ChoiceMMed_C208S;
            vitalData.putData(CheckmeO2Constants.DataKeys.deviceType, DeviceModel.ChoiceMMed_C208S.name());
            vitalData.deviceName = this.device.getName();
            vitalData.deviceSN = this.device.getSn();
            vitalData.setTime((long) dataMap.get(DataType.DataKey.time));
            vitalData.putData(DataType.DataKey.time, dataMap.get(DataType.DataKey.time));
            vitalData.putData(DataType.DataKey.receiveTime, dataMap.get(DataType.DataKey.time));
            vitalData.putData(DataType.DataKey.flash, false);
            vitalData.putData(DataType.DataKey.rssi, device.getRssi());
            vitalData.putData(DataType.DataKey.receiveTime, System.currentTimeMillis());
            vitalData.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));

            vitalData.addExtras(dataMap);
            SampleData sampleData = new SampleData(vitalData);

            // dataListener is initialised at construction, so this branch runs unless the public
            // field is set to null; the database save below runs either way.
            if (dataListener != null) {
                dataMap.put("data", sampleData);
                dataMap.put(DataType.DataKey.recordTime, dataMap.get(DataType.DataKey.time));
                dataListener.onReceiveData(device, dataMap);
            }

            LogUtils.v(LOG_TAG, LogCommon.getPrefix(device,this) + ", " + GSON.toJson(vitalData));
            DatabaseManager.saveVitalData(vitalData);
        }
    }

    /**
     * Relays device events to dataReceiveListener and skips each one when that listener is null.
     * Received data instead goes through DataDispatcher, which is handed the listener even when it
     * is null.
     */
    public DeviceDataListener dataListener = new DeviceDataListener() {
        @Override
        public void onBatteryChange(Device device, Map<String, Object> batteryInfo) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onBatteryChange(device, batteryInfo);
            }
        }

        @Override
        public void onReceiveData(Device device, Map<String, Object> data) {
            DataDispatcher.getInstance().dispatchData(device, data, dataReceiveListener);
        }

        @Override
        public void onDeviceInfoUpdate(Device device, Map<String, Object> deviceInfo) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onDeviceInfoUpdate(device, deviceInfo);
            }
        }

        @Override
        public void onFlashStatusChange(Device device, int remainderFlashBlock) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashStatusChange(device, remainderFlashBlock);
            }
        }

        @Override
        public void onFlashUploadFinish(Device device) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashUploadFinish(device);
            }
        }

        @Override
        public void onLeadStatusChange(Device device, boolean leadOn) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onLeadStatusChange(device, leadOn);
            }
        }
    };

    /**
     * Every ready notification also restarts the 60-second battery poll.
     */
    @Override
    public void notifyDeviceReady(BluetoothConnectListener congnectListener) {
        super.notifyDeviceReady(congnectListener);
        startBatteryPolling();
    }

    /**
     * Polling stops before the base release, so no later tick starts a battery read for this
     * device.
     */
    @Override
    public void release() {
        stopBatteryPolling();
        super.release();
    }


}
