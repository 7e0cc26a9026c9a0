/*
 * Drives a Bluetooth glucose meter that uses the standard Glucose Service. It reads device
 * information, finds the glucose characteristics and subscribes to them. It then reads battery and
 * clock, marks the connection ready and pulls all stored records. Setup is a chain of asynchronous
 * callbacks, each step started from the completion or error of the step before it, so the order is
 * fixed: startConnect, findCharacteristics, enableNotifications, readBatteryThenTime,
 * readCurrentTime, notifyDeviceReady. Battery level is kept in batteryInfo and copied into the
 * device's extra info; a one-minute timer and battery notifications refresh it. Records and status
 * updates reach the app through dataReceiveListener, either directly or through DataDispatcher.
 */
package com.brirotro.sdk.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.device.sig.SigDataManager;
import com.brirotro.sdk.device.sig.glucose.command.DeleteAllRecords;
import com.brirotro.sdk.device.sig.glucose.command.GetAllRecords;
import com.brirotro.sdk.device.sig.glucose.command.GetFirstRecords;
import com.brirotro.sdk.device.sig.glucose.command.GetLastRecords;
import com.brirotro.sdk.device.sig.glucose.command.GetNewRecords;
import com.brirotro.sdk.device.sig.glucose.command.ReadBatteryInfo;
import com.brirotro.sdk.device.sig.glucose.command.ReadCurrentTime;
import com.brirotro.sdk.device.sig.glucose.command.ReadDeviceInfo;
import com.brirotro.sdk.device.sig.uuid.BatteryService;
import com.brirotro.sdk.device.sig.uuid.CurrentTimeService;
import com.brirotro.sdk.gatt.IndicateRequest;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.RxTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

/**
 * Extends DeviceConnection and reads and writes its fields bleManager, dataReceiveListener,
 * connectListener, lastReceiveTime, lastActiveTime and mainHandler.
 */
public class SigGlucoseDevice extends DeviceConnection {

    public static final String TAG4 = "DeviceMaster_BLE_SIG_Glucose";

    /**
     * Standard Bluetooth SIG 16-bit UUIDs placed on the base UUID. 0x1808 is the Glucose Service,
     * and the characteristics below are 0x2A18 measurement, 0x2A34 measurement context, 0x2A51
     * feature and 0x2A52 Record Access Control Point.
     */
    public static final UUID GLUCOSE_SERVICE_UUID =
            UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");

    public static final UUID GLUCOSE_MEASUREMENT_UUID =
            UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOSE_MEASUREMENT_CONTEXT_UUID =
            UUID.fromString("00002A34-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOSE_FEATURE_UUID =
            UUID.fromString("00002A51-0000-1000-8000-00805f9b34fb");
    public static final UUID RECORD_ACCESS_CONTROL_POINT_UUID =
            UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");

    /**
     * Set by findCharacteristics. Setup needs the measurement and record access characteristics to
     * go on; the context characteristic is optional, and whether it is present picks the branch
     * taken in enableNotifications.
     */
    public BluetoothGattCharacteristic measurementCharacteristic;
    public BluetoothGattCharacteristic contextCharacteristic;
    public BluetoothGattCharacteristic recordAccessCharacteristic;

    /**
     * Holds only the key batteryLevel. It is replaced with a new map on every save and stays null
     * until the first battery read or notification is saved.
     */
    public Map<String, Object> batteryInfo;

    public RxTimer timer;
    /**
     * Id returned by timer.interval for the running battery poll; stopBatteryPolling and
     * startBatteryPolling cancel it.
     */
    public long intervalId;

    public SigGlucoseDevice(Context context, DeviceHub deviceHub, Device mDevice) {
        super(context, deviceHub, mDevice);
        // Sets the inherited fields again after the super call; the handler is bound to the main
        // looper.
        this.context = context;
        this.device = mDevice;
        this.deviceHub = deviceHub;

        timer = new RxTimer();
        mainHandler = new Handler(Looper.getMainLooper());

        // Registers this object with the event bus as soon as it is built.
        EventBusHelper.register(this);
    }

    /**
     * Relays each device event to dataReceiveListener after a null check. Received data goes
     * through DataDispatcher, which gets the listener as it is, even when it is null.
     */
    public DeviceDataListener statusForwarder = new DeviceDataListener() {
        @Override
        public void onReceiveData(Device mDevice, Map<String, Object> map) {
            DataDispatcher.getInstance().dispatchData(mDevice, map, dataReceiveListener);
        }

        @Override
        public void onBatteryChange(Device mDevice, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onBatteryChange(mDevice, data);
            }
        }

        @Override
        public void onDeviceInfoUpdate(Device mDevice, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onDeviceInfoUpdate(mDevice, data);
            }
        }

        @Override
        public void onLeadStatusChange(Device mDevice, boolean isConnected) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onLeadStatusChange(mDevice, isConnected);
            }
        }

        @Override
        public void onFlashStatusChange(Device mDevice, int extendStatus) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashStatusChange(mDevice, extendStatus);
            }
        }

        @Override
        public void onFlashUploadFinish(Device mDevice) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashUploadFinish(mDevice);
            }
        }
    };

    @Override
    public void notifyDeviceReady(BluetoothConnectListener connectListener) {
        // Called from readCurrentTime when setup ends. After the base class marks the device
        // ready, it starts the one-minute battery poll and asks for every stored record.
        super.notifyDeviceReady(connectListener);
        startBatteryPolling();
        // 就绪后立刻拉取所有记录
        fetchAllRecords();
    }

    /**
     * Returns true only when the glucose service gives both the measurement and the record access
     * control point; a missing context characteristic does not make it fail. A null GATT also
     * returns false, which startConnect reports as REQUIRED_SERVICE_NOT_SUPPORTED.
     */
    private boolean findCharacteristics(Device mDevice) {
        BluetoothGatt gatt = bleManager.getGatt(mDevice.getId());
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = bleManager.getGatt(mDevice.getId())
                .getService(GLUCOSE_SERVICE_UUID);
        if (service != null) {
            measurementCharacteristic = service.getCharacteristic(GLUCOSE_MEASUREMENT_UUID);
            contextCharacteristic = service.getCharacteristic(GLUCOSE_MEASUREMENT_CONTEXT_UUID);
            recordAccessCharacteristic = service.getCharacteristic(RECORD_ACCESS_CONTROL_POINT_UUID);
        }

        return measurementCharacteristic != null
                && recordAccessCharacteristic != null;
    }

    /**
     * Subscribes in a fixed sequence, each request started from the previous one's callback. The
     * measurement comes first, then the context when it is present, then the record access control
     * point through an indication listener. Each branch ends in readBatteryThenTime, reached from
     * error callbacks too, so a failed control point or battery subscription still lets setup go
     * on.
     */
    private void enableNotifications() {
        BleManager2.getInstance().readCharacteristicAsync(device.getId(), GLUCOSE_SERVICE_UUID, GLUCOSE_MEASUREMENT_UUID,
                new NotifyRequest.NotifyListener() {
                    @Override
                    public void onComplete(boolean isEnableNotify) {
                        if (contextCharacteristic != null) {
                            BleManager2.getInstance().readCharacteristicAsync(device.getId(), GLUCOSE_SERVICE_UUID, GLUCOSE_MEASUREMENT_CONTEXT_UUID,
                                    new NotifyRequest.NotifyListener() {
                                        @Override
                                        public void onComplete(boolean isEnableNotify) {
                                            BleManager2.getInstance().readCharacteristicAsync(device.getId(), GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID,
                                                    new IndicateRequest.IndicateListener() {
                                                        @Override
                                                        public void onComplete() {
                                                            readBatteryThenTime();
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String errMsg) {
                                                            readBatteryThenTime();
                                                        }
                                                    }, true);
                                        }
                                    }, true);
                        } else {
                            // In this branch, with no context characteristic, the chain also
                            // subscribes to battery level after the control point, so battery
                            // changes arrive through onCharacteristicReceived.
                            BleManager2.getInstance().readCharacteristicAsync(device.getId(), GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID,
                                    new IndicateRequest.IndicateListener() {
                                        @Override
                                        public void onComplete() {
                                            BleManager2.getInstance().readCharacteristicAsync(device.getId(), BatteryService.uuid, BatteryService.Characteristics.batteryLevel.getUUID(),
                                                    new NotifyRequest.NotifyListener() {
                                                        @Override
                                                        public void onComplete(boolean isEnableNotify) {
                                                            readBatteryThenTime();
                                                        }

                                                        @Override
                                                        public void onError(int errCode, String errMsg) {
                                                            readBatteryThenTime();
                                                        }
                                                    }, true);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            readBatteryThenTime();
                                        }
                                    }, true);
                        }
                    }
                }, true);
    }

    /**
     * Reads and stores the battery level, then reads the clock. A failed battery read still goes
     * on to readCurrentTime, so setup can reach the ready step.
     */
    private void readBatteryThenTime() {
        new ReadBatteryInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> map) {
                int level = (Integer) map.get(BatteryService.Characteristics.batteryLevel.name());
                saveBatteryLevel(level);
                device.putExtraInfo("batteryLevel", level);
                readCurrentTime();
            }

            @Override
            public void onError(int errCode, String message) {
                readCurrentTime();
            }
        }).execute();
    }

    /**
     * Last setup step: keeps the device clock value as lastReceiveTime and the phone's time as
     * lastActiveTime. On success and on error alike, it calls notifyDeviceReady only while the
     * device is not yet ready, so running the chain again does not repeat the ready work.
     */
    private void readCurrentTime() {
        new ReadCurrentTime(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> map) {
                lastReceiveTime = (Long) map.get(CurrentTimeService.Characteristics.currentTime.name());
                lastActiveTime = System.currentTimeMillis();
                if (!isReady()) {
                    notifyDeviceReady(connectListener);
                }
            }

            @Override
            public void onError(int errCode, String message) {
                if (!isReady()) {
                    notifyDeviceReady(connectListener);
                }
            }
        }).execute();
    }

    /**
     * Timer-driven read: saves the new level and reports the whole batteryInfo map, not the raw
     * result, to the listener.
     */
    private void refreshBatteryLevel() {
        readBatteryInfo(new Callback() {
            @Override
            public void onComplete(Map<String, Object> map) {
                int level = (Integer) map.get(BatteryService.Characteristics.batteryLevel.name());
                saveBatteryLevel(level);
                if (dataReceiveListener != null) {
                    dataReceiveListener.onBatteryChange(device, batteryInfo);
                }
            }
        });
    }

    /**
     * Hands device information straight to the caller, without the extra-info storing that
     * startConnect does.
     */
    public void readDeviceInfo(Callback callback) {
        ReadDeviceInfo readInfo = new ReadDeviceInfo(device, callback);
        readInfo.execute();
    }

    @Override
    public void onCharacteristicReceived(Device mDevice, BluetoothGattCharacteristic characteristic, byte[] data) {
        // A battery notification counts only as a single byte read as unsigned 0 to 255, and it is
        // kept only if it is at most 100. For example, 0x64 gives 100 and is stored and reported,
        // 0xFF gives 255 and is dropped, and a two-byte payload is ignored.
        if (characteristic.getUuid().equals(BatteryService.Characteristics.batteryLevel.getUUID())) {
            Data battData = new Data(data);
            if (battData.size() == 1) {
                int batLevel = battData.getIntValue(Data.FORMAT_UINT8, 0);
                if (batLevel >= 0 && batLevel <= 100) {
                    saveBatteryLevel(batLevel);
                    if (dataReceiveListener != null) {
                        dataReceiveListener.onBatteryChange(device, batteryInfo);
                    }
                }
            }
        } else if (characteristic.getUuid().equals(GLUCOSE_MEASUREMENT_UUID)) {
        } else if (characteristic.getUuid().equals(GLUCOSE_MEASUREMENT_CONTEXT_UUID)) {
        } else if (characteristic.getUuid().equals(RECORD_ACCESS_CONTROL_POINT_UUID)) {
        }
    }

    @Override
    public void startConnect(BluetoothConnectListener connectListener, BleConnectOptions options) {
        // Setup starts with the device information read. On success it copies the fields into the
        // device's extra info under the SDK's key names (serialNumber becomes sn, manufacture
        // becomes manufacturer) and reports them, then checks the glucose characteristics. Both
        // failure paths release the connection before telling connectListener.
        ReadDeviceInfo deviceInfo = new ReadDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> model) {
                device.putExtraInfo("modelNumber", model.get("modelNumber"));
                device.putExtraInfo("systemId", model.get("systemId"));
                device.putExtraInfo("sn", model.get("serialNumber"));
                device.putExtraInfo("fwVersion", model.get("firmwareVersion"));
                device.putExtraInfo("hwVersion", model.get("hardwareVersion"));
                device.putExtraInfo("softwareVersion", model.get("softwareVersion"));
                device.putExtraInfo("manufacturer", model.get("manufacture"));
                device.putExtraInfo("PnPId", model.get("PnPId"));

                if (dataReceiveListener != null) {
                    dataReceiveListener.onDeviceInfoUpdate(device, model);
                }

                if (findCharacteristics(device)) {
                    enableNotifications();
                } else {
                    releaseConnection();
                    if (connectListener != null) {
                        connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                    }
                }
            }

            @Override
            public void onError(int errCode, String message) {
                releaseConnection();
                if (connectListener != null) {
                    connectListener.onError(device, errCode, message);
                }
            }
        });
        deviceInfo.execute();
    }

    @Override
    public Map<String, Object> newDataMap() {
        // Returns the current battery map, which is null before any battery level has been saved.
        return batteryInfo;
    }

    // ================ 下发命令封装 ================

    public void deleteAllRecords(Callback callback) {
        // Each record command goes to the glucose service's record access control point, and its
        // result goes only to the given callback.
        new DeleteAllRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, callback).execute();
    }

    public void getAllRecords(Callback callback) {
        new GetAllRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, callback).execute();
    }

    public void getFirstRecords(Callback callback) {
        new GetFirstRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, callback).execute();
    }

    public void getLastRecords(Callback callback) {
        new GetLastRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, callback).execute();
    }

    public void getNewRecords(Callback callback) {
        new GetNewRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, callback).execute();
    }

    public void readBatteryInfo(Callback callback) {
        // Unlike readBatteryThenTime and refreshBatteryLevel, these two wrappers store nothing;
        // the caller's callback gets the map as it is.
        new ReadBatteryInfo(device, callback).execute();
    }

    public void readCurrentTime(Callback callback) {
        new ReadCurrentTime(device, callback).execute();
    }

    /**
     * Asks for every stored record. The result map goes both to SigDataManager and, together with
     * the listener, to DataDispatcher.
     */
    public final void fetchAllRecords() {
        new GetAllRecords(device, GLUCOSE_SERVICE_UUID, RECORD_ACCESS_CONTROL_POINT_UUID, new Callback() {
            @Override
            public void onComplete(Map<String, Object> map) {
                SigDataManager.getInstance().notifySigGlucoseData(map);
                DataDispatcher.getInstance().dispatchData(device, map, dataReceiveListener);
            }
        }).execute();
    }

    public void startBatteryPolling() {
        // Cancels the interval stored by any earlier call before starting a new one and storing
        // its id. The timer ticks every 60000 ms, once a minute.
        timer.cancel(intervalId);
        intervalId = timer.interval(60000L, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                refreshBatteryLevel();
            }
        });
    }

    public void stopBatteryPolling() {
        timer.cancel(intervalId);
    }

    private void saveBatteryLevel(int batteryLevel) {
        // Builds a new one-entry map instead of changing the old one, so a map already given to a
        // listener is not changed here. The level is also copied into the device extras.
        Map<String, Object> map = new HashMap<>();
        map.put("batteryLevel", batteryLevel);
        this.batteryInfo = map;
        this.device.putExtraInfo("batteryLevel", batteryLevel);
    }

    @Override
    public void release() {
        // Stops the battery timer before the base class releases the connection.
        stopBatteryPolling();
        super.release();
    }
}
