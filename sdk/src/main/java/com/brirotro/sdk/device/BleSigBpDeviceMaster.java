/*
 * Connects to a blood pressure cuff that follows the Bluetooth SIG Blood Pressure profile, reads
 * its device information, battery level and clock, then subscribes to measurement records and
 * turns each one into a stored and dispatched SampleData. After service discovery, control runs as
 * a chain of async callbacks: device info, then battery, then current time, then readiness and
 * subscription. Each battery or time step moves on even when its service is missing or its read
 * fails, but a failed device info read ends the connection. The batteryInfo map is shared by the
 * connect-time read, the one-minute polling timer, battery notifications and the measurement
 * parser, which attaches it to recent records. Device extras written during setup are later copied
 * into every record.
 */
package com.brirotro.sdk.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.sig.SigDataManager;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.device.sig.bp.command.ReadDeviceInfo;
import com.brirotro.sdk.device.sig.glucose.command.ReadBatteryInfo;
import com.brirotro.sdk.device.sig.glucose.command.ReadCurrentTime;
import com.brirotro.sdk.device.sig.uuid.BatteryService;
import com.brirotro.sdk.device.sig.uuid.CurrentTimeService;
import com.brirotro.sdk.gatt.IndicateRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.LogEvent;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.utils.RxTimer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.common.callback.DateTimeDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class BleSigBpDeviceMaster extends DeviceConnection {
    public static final String LOG_TAG = "DeviceMaster_BLE_SIG_BP";

    /**
     * Standard 16-bit SIG UUIDs expanded on the Bluetooth base UUID: 0x1810 is the Blood Pressure
     * service and 0x2A35 its measurement characteristic.
     */
    public final static UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");

    public final static UUID BLOOD_PRESSURE_MEASUREMENT = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");

    public final static UUID INTERMEDIATE_CUFF_PRESSURE = UUID.fromString("00002A36-0000-1000-8000-00805f9b34fb");

    /**
     * Holds a single "batteryLevel" entry. It is null until setBatteryLevel first runs, and each
     * update replaces it with a new map, so maps already given to listeners keep their old value.
     */
    public Map<String, Object> batteryInfo;

    public BleSigBpDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }

    /**
     * One-shot read of device information whose results go only to the caller's callback; they are
     * not copied into device extras as on the connect path.
     */
    public void readDeviceInfo(Callback callback) {
        new ReadDeviceInfo(device, callback).execute();
    }

    /**
     * Starts the setup chain. Device information is read first because parseBloodPressure later
     * sends the stored "modelNumber" extra and the full extras as JSON with each record.
     */
    @Override
    public void onServicesDiscovered(final BluetoothConnectListener connectListener, BleConnectOptions options) {
        new ReadDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {

                // Several keys are renamed on the way into extras: "serialNumber" becomes "sn",
                // "firmwareVersion" becomes "fwVersion", "hardwareVersion" becomes "hwVersion" and
                // "manufacture" becomes "manufacturer".
                device.putExtraInfo("modelNumber", data.get("modelNumber"));
                device.putExtraInfo("systemId", data.get("systemId"));
                device.putExtraInfo("sn", data.get("serialNumber"));
                device.putExtraInfo("fwVersion", data.get("firmwareVersion"));
                device.putExtraInfo("hwVersion", data.get("hardwareVersion"));
                device.putExtraInfo("softwareVersion", data.get("softwareVersion"));
                device.putExtraInfo("manufacturer", data.get("manufacture"));

                readBatteryThenTime();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // A failed device info read aborts setup: the connection is released before the
                // listener hears of the error, and no battery or time read is attempted.
                releaseConnection();
                if (connectListener != null) {
                    connectListener.onError(device, code, errorMsg);
                }
            }
        }).execute();
    }

    /**
     * Looks up the measurement characteristic in the discovered GATT services of the given device;
     * a missing service and a missing characteristic both give false.
     */
    public boolean hasBloodPressureService(Device mDevice) {
        BluetoothGattService service = bleManager.getGatt(mDevice.getId()).getService(BLOOD_PRESSURE_SERVICE);
        BluetoothGattCharacteristic characteristic = service == null ? null : service
                .getCharacteristic(BLOOD_PRESSURE_MEASUREMENT);
        return characteristic != null;
    }

    /**
     * Returns the shared battery map itself rather than a copy, so the result is null before any
     * battery level is known.
     */
    @Override
    public Map<String, Object> newDataMap() {
        return batteryInfo;
    }

    /**
     * The read runs only when the battery level characteristic exists; otherwise the callback is
     * not invoked at all.
     */
    public void readBatteryInfo(Callback callback) {
        if (hasBatteryService()) {
            new ReadBatteryInfo(device, callback).execute();
        }
    }

    public void readCurrentTime(Callback callback) {
        new ReadCurrentTime(device, callback).execute();
    }

    public void subscribeBloodPressure() {
        // The listener sees every data event from this device. Only 18-byte payloads are parsed as
        // measurements, while onDeviceEvent receives every event.
        bleManager.addDataListener(device.getId(), new BleManager2.DataListener() {
            @Override
            public void onDataReceived(OtaTransfer event) {
                // 18 bytes fits, for example, flags 0x16: 1 flag byte + 6 pressure bytes + 7
                // timestamp bytes + 2 pulse bytes + 2 status bytes = 18. Records with other field
                // combinations have other lengths and are not parsed.
                if (event != null && event.payload != null && event.payload.length == 18) {
                    parseBloodPressure(event.payload);
                }
                onDeviceEvent(device, event);
            }
        });
        // When this request completes, the battery and time chain runs again; in
        // readTimeThenSubscribe, readiness and subscription happen only while isReady() is false.
        BleManager2.getInstance().readCharacteristicAsync(device.getId(), BLOOD_PRESSURE_SERVICE, BLOOD_PRESSURE_MEASUREMENT, new IndicateRequest.IndicateListener() {
            @Override
            public void onComplete() {
                readBatteryThenTime();
            }
        }, true);
    }

    /**
     * Second link of the setup chain. A successful read updates batteryInfo and informs
     * dataReceiveListener. Success and failure both continue to readTimeThenSubscribe, so the
     * battery step cannot stop the connection.
     */
    public final void readBatteryThenTime() {
        if (hasBatteryService()) {
            new ReadBatteryInfo(device, new Callback() {
                @Override
                public void onComplete(Map<String, Object> data) {
                    int level = (int) data.get(BatteryService.Characteristics.batteryLevel.name());
                    setBatteryLevel(level);
                    if (dataReceiveListener != null) {
                        dataReceiveListener.onBatteryChange(device, batteryInfo);
                    }

                    readTimeThenSubscribe();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    readTimeThenSubscribe();
                }
            }).execute();
        } else {
            readTimeThenSubscribe();
        }
    }

    /**
     * Last link of the setup chain. The clock read only refreshes lastReceiveTime and
     * lastActiveTime; success, failure and a missing time service all reach the same readiness
     * step. The connect listener used here is the inherited field, not the parameter of
     * onServicesDiscovered.
     */
    public final void readTimeThenSubscribe() {
        if (hasCurrentTimeService()) {
            new ReadCurrentTime(device, new Callback() {
                @Override
                public void onComplete(Map<String, Object> data) {
                    // Stores the device's own clock reading as returned by ReadCurrentTime, while
                    // lastActiveTime records the phone's clock at the same moment.
                    lastReceiveTime = (long) data.get(CurrentTimeService.Characteristics.currentTime.name());
                    lastActiveTime = System.currentTimeMillis();

                    // Readiness is announced before the blood pressure service is checked. A
                    // device without that service is therefore first reported ready, then released
                    // with REQUIRED_SERVICE_NOT_SUPPORTED.
                    if (!isReady()) {
                        notifyDeviceReady(connectListener);

                        if (hasBloodPressureService(device)) {
                            subscribeBloodPressure();
                        } else {
                            releaseConnection();
                            if (connectListener != null) {
                                connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (!isReady()) {
                        notifyDeviceReady(connectListener);

                        if (hasBloodPressureService(device)) {
                            subscribeBloodPressure();
                        } else {
                            releaseConnection();
                            if (connectListener != null) {
                                connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                            }
                        }
                    }
                }
            }).execute();
        } else {
            if (!isReady()) {
                notifyDeviceReady(connectListener);

                if (hasBloodPressureService(device)) {
                    subscribeBloodPressure();
                } else {
                    releaseConnection();
                    if (connectListener != null) {
                        connectListener.onError(device, BleCode.REQUIRED_SERVICE_NOT_SUPPORTED, "required service not supported");
                    }
                }
            }
        }
    }

    /**
     * Battery support means the service exists and holds the level characteristic; if either is
     * missing, the result is false.
     */
    public final boolean hasBatteryService() {
        BluetoothGattService service = bleManager.getGatt(device.getId()).getService(BatteryService.uuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service
                .getCharacteristic(BatteryService.Characteristics.batteryLevel.getUUID());
        return characteristic != null;
    }

    /**
     * Any exception during the lookup counts as no time service, so the chain moves on instead of
     * failing.
     */
    public final boolean hasCurrentTimeService() {
        try {
            BluetoothGattService service = bleManager.getGatt(device.getId()).getService(CurrentTimeService.uuid);
            BluetoothGattCharacteristic characteristic = service == null ? null : service
                    .getCharacteristic(CurrentTimeService.Characteristics.currentTime.getUUID());
            return characteristic != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One shared timer; timerId keeps the current interval so it can be cancelled later.
     */
    public RxTimer timer = new RxTimer();
    public long timerId;

    /**
     * Polling goes through readBatteryInfo, so nothing happens when the device has no battery
     * service. Read failures are ignored because only onComplete is overridden.
     */
    public final void pollBatteryLevel() {
        readBatteryInfo(new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                int level = (int) data.get(BatteryService.Characteristics.batteryLevel.name());
                setBatteryLevel(level);
                if (dataReceiveListener != null) {
                    dataReceiveListener.onBatteryChange(device, batteryInfo);
                }
            }
        });
    }

    public void startBatteryPolling() {
        // Cancelling first keeps at most one polling interval alive when readiness is reported
        // more than once.
        timer.cancel(timerId);
        // Reads the battery every 60000 ms, that is once a minute; the tick number is not used.
        timerId = timer.interval(60000L, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                pollBatteryLevel();
            }
        });
    }

    public void stopBatteryPolling() {
        timer.cancel(timerId);
    }

    /**
     * 接收到设备蓝牙特征名
     *
     * @param device
     * @param mCharacteristic
     * @param data
     */
    @Override
    public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic mCharacteristic, byte[] data) {
        // Handles only battery level notifications. A valid value is exactly one unsigned byte
        // within 0..100, e.g. payload {0x55} gives level 85; longer payloads and values above 100
        // are dropped. Listeners receive this.device, not the device argument.
        if (mCharacteristic.getUuid().equals(BatteryService.Characteristics.batteryLevel.getUUID())) {

            Data result = new Data(data);
            if (result.size() == 1) {
                int level = result.getIntValue(Data.FORMAT_UINT8, 0);
                if (level >= 0 && level <= 100) {
                    setBatteryLevel(level);
                    if (dataReceiveListener != null) {
                        dataReceiveListener.onBatteryChange(this.device, batteryInfo);
                    }
                }
            }
        }
    }

    /**
     * Writes the level to two places: a fresh batteryInfo map, used by listeners and
     * parseBloodPressure, and the device extras, which are later serialised into each record's
     * deviceInfo.
     */
    public void setBatteryLevel(int level) {
        HashMap<String, Object> batteryMap = new HashMap<>();
        batteryMap.put("batteryLevel", level);
        this.batteryInfo = batteryMap;
        device.putExtraInfo("batteryLevel", level);
    }

    /**
     * Decodes one Blood Pressure Measurement record: a flag byte, three SFLOAT pressures at fixed
     * offsets 1, 3 and 5, then optional timestamp, pulse, user ID and status fields. The position
     * of each optional field depends on which earlier flags are set and is tracked by offset. The
     * result is saved to the database, then handed to SigDataManager and DataDispatcher.
     */
    public void parseBloodPressure(final byte[] output) {
        final StringBuilder builder = new StringBuilder("Systolic: ");
        Data msg = new Data(output);
        /**
         * <p>
         * Flags
         */
        final int flags = msg.getIntValue(Data.FORMAT_UINT8, 0);
        /**
         * <p>
         * KPA or MmHg
         */
        final boolean unit_kPa = (flags & 0x01) != 0;
        /**
         * <p>
         * true：timestamp present
         */
        final boolean timestampPresent = (flags & 0x02) > 0;
        /**
         * <p>
         * true:pulseRate present
         */
        final boolean pulseRatePresent = (flags & 0x04) > 0;
        /**
         * true: userId present
         */
        final boolean userIDPresent = (flags & 0x08) > 0;
        /**
         * true:measurementStatus present
         */
        final boolean measurementStatusPresent = (flags & 0x10) > 0;

        /**
         * <p>
         * Blood Pressure Measurement Compound Value - systolic
         * sfloat value
         */
        final float systolic_value = msg.getFloatValue(Data.FORMAT_SFLOAT, 1);
        // A systolic value of NaN or zero marks the record as invalid: only a LogEvent is saved,
        // and nothing is stored as vital data or dispatched.
        if (Float.isNaN(systolic_value) || systolic_value == 0) {
            LogEvent event = new LogEvent();
            event.timestamp = System.currentTimeMillis();
            event.eventType = "Abnormal BP";//异常血压数据
            event.deviceID = device.getId();
            event.deviceName = device.getName();

            DatabaseManager.saveLogEvents(event);
            return;
        }
        /**
         * <p>
         * Blood Pressure Measurement Compound Value - diastolic pressure
         */
        final float diastolic_value = msg.getFloatValue(Data.FORMAT_SFLOAT, 3);

        /**
         * <p>
         * Blood Pressure Measurement Compound Value - Mean Arterial Pressure (MAP)
         */
        final float meanAPPressure_value = msg.getFloatValue(Data.FORMAT_SFLOAT, 5);

        // Bit 0 of the flags picks the unit for all three pressures; the values are passed on in
        // that unit without conversion.
        final String unit = unit_kPa ? "kPa" : "mmHg";

        builder.append(systolic_value).append(unit).append("\nDiastolic: ").append(diastolic_value).append(unit).append("\nMean AP: ").append(meanAPPressure_value).append(unit);

        final long now = System.currentTimeMillis();

        // Offset 7 is the first byte after the flags (1 byte) and the three 2-byte pressures (6
        // bytes).
        int offset = 7;
        /**
         * <p>
         * time stamp 7 bytes
         */
        long receiveTimestamp = -1L;
        // The 7 timestamp bytes are parsed by Nordic's DateTimeDataCallback.readDateTime, and
        // offset then moves past them.
        if (timestampPresent) {
            final Calendar calendar = DateTimeDataCallback.readDateTime(msg, offset);
            receiveTimestamp = calendar.getTime().getTime();
            // The fallback must be exactly now: later checks use receiveTimestamp == now to
            // recognise records without a usable device time.
            if (receiveTimestamp < 21312000000L) {
                receiveTimestamp = now;//设备暂未同步时间
            }
            String.format(Locale.US, "%1$te %1$tb %1$tY, %1$tH:%1$tM:%1$tS", calendar);
            builder.append("\nTimestamp: ").append(receiveTimestamp);
            offset += 7;
        }
        /**
         * <p>
         * pulse rate sfloat
         */
        float pulse_value = -1;
        // The same two bytes are read twice: as SFLOAT for the value, and as raw uint16 so the log
        // can name the special codes.
        if (pulseRatePresent) {
            pulse_value = msg.getFloatValue(Data.FORMAT_SFLOAT, offset);
            final int pulse_raw = msg.getIntValue(Data.FORMAT_UINT16, offset);

            if (pulse_raw == 0x07FF) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pulseRate = 0x07FF, NaN");
            } else if (pulse_raw == 0x0800) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pulseRate = 0x0800, NRes");
            } else if (pulse_raw == 0x07FE) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pulseRate = 0x07FE, + infinity");
            } else if (pulse_raw == 0x0802) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", #onError: pulseRate = 0x802, - infinity");
            }
            // NaN and infinite pulse values become -1, the same as an absent pulse, so heartRate
            // is stored as -1 in both cases.
            if (Float.isNaN(pulse_value) || Float.isInfinite(pulse_value)) {
                pulse_value = -1;
            }
            offset += 2;
            builder.append("\nPulse: ").append(pulse_value).append(" bpm");
        }
        // userId stays 0 when its flag is absent, matching the 0 stored in the record below.
        int userId = 0;
        if (userIDPresent) {
            userId = msg.getIntValue(Data.FORMAT_UINT8, offset);
            offset += 1;
            builder.append("\nUser ID: ").append(userId);
        }
        if (measurementStatusPresent) {
            // Status bits are: 0 body movement, 1 cuff fit, 2 irregular pulse, 3-4 a two-bit pulse
            // range field, 5 position. They only add text to the log line and are not stored in
            // the record.
            final int status = msg.getIntValue(Data.FORMAT_UINT16, offset);
            if ((status & 0x01) > 0) {
                builder.append("\nBody movement detected");
            }
            if ((status & 0x02) > 0) {
                builder.append("\nCuff too lose");
            }
            if ((status & 0x04) > 0) {
                builder.append("\nIrregular pulse detected");
            }

            // Masking with 0x18 and comparing against the whole pattern reads bits 3-4 as one
            // field. For example, status 0x0C gives 0x08 (above the upper limit), while 0x1C gives
            // 0x18 (reserved).
            if ((status & 0x18) == 0x08) {
                builder.append("\nPulse rate exceeds upper limit");
            }
            if ((status & 0x18) == 0x10) {
                builder.append("\nPulse rate is less than lower limit");
            }
            if ((status & 0x18) == 0x18) {
                builder.append("\nPulse rate range: Reserved for future use ");
            }
            if ((status & 0x20) > 0) {
                builder.append("\nImproper measurement position");
            }
        }

        LogUtils.i(LogCommon.getPrefix(device, this) + ", " + builder.toString());

        SampleData sampleData = new SampleData();
        sampleData.deviceID = device.getId();
        sampleData.deviceId = device.getId();
        sampleData.putData(DataType.DataKey.deviceType, device.getModel().name());
        sampleData.putData(DataType.DataKey.deviceType, DeviceModel.BleSig_BP.name());
        sampleData.deviceModel = DeviceModel.BleSig_BP;
        sampleData.deviceName = device.getName();

        // Flash marks a record as not live when it has no usable device time (== now), has no
        // timestamp (-1), or is more than 60 s old. With now = 1,000,000 ms, a timestamp of
        // 900,000 gives 960,000 < 1,000,000, so flash is true; a timestamp of 950,000 gives false.
        if (receiveTimestamp == now || receiveTimestamp + 60000L < now) {
            //判断是否为reconnect数据
            sampleData.putData(DataType.DataKey.flash, true);
        } else {
            sampleData.putData(DataType.DataKey.flash, false);
        }

        if (userIDPresent)
            sampleData.putData(BleSigBPConstants.DataKeys.userId, userId); //sigBP
        else
            sampleData.putData(BleSigBPConstants.DataKeys.userId, 0); //sigBP

        // productType comes from the modelNumber extra saved in onServicesDiscovered, so it
        // depends on that step having run.
        sampleData.putData(BleSigBPConstants.DataKeys.productType, device.getExtraInfo("modelNumber")); //sigBP
        sampleData.putData(BleSigBPConstants.DataKeys.unit, unit);

        // The int cast truncates, so 120.5 mmHg is stored as 120.
        sampleData.putData(BleSigBPConstants.DataKeys.sys, (int) systolic_value);

        sampleData.putData(BleSigBPConstants.DataKeys.dia, (int) diastolic_value);

        // The cached battery level is attached only to records the device stamped within the last
        // 30 minutes (1,800,000 ms). Records without a timestamp, or with the now fallback, get
        // -1. A record stamped 20 minutes ago gets the cached level; one stamped 40 minutes ago
        // gets -1.
        if (batteryInfo != null && batteryInfo.get("batteryLevel") != null) {
            if (receiveTimestamp != now && receiveTimestamp + 1800000L >= now) {
                //比如,缓存30min，则reconnect后用缓存的battery
                sampleData.putData(DataType.DataKey.battery, batteryInfo.get("batteryLevel"));
            } else {
                sampleData.putData(DataType.DataKey.battery, -1);
            }
        } else {
            sampleData.putData(DataType.DataKey.battery, -1);
        }

        sampleData.putData(BleSigBPConstants.DataKeys.heartRate, (int) pulse_value);

        // Extras are filtered and serialised at parse time, so the record carries the device info
        // and battery level current at that moment.
        String json = DeviceInfoGsonUtils.filterMapToJson(device.getExtras());
        sampleData.putData(DataType.DataKey.deviceInfo, json);

        // time, recordTime and setTime all use the device timestamp (or now, or -1 when absent),
        // while receiveTime is always the phone time of parsing.
        sampleData.setTime(receiveTimestamp);
        sampleData.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();
        sampleData.putData(DataType.DataKey.time, receiveTimestamp);
        sampleData.putData(DataType.DataKey.recordTime, receiveTimestamp);
        sampleData.putData(DataType.DataKey.receiveTime, now);

        DatabaseManager.saveVitalData(new VitalData(sampleData));

        Map<String, Object> data = new HashMap<>();
        data.put("data", sampleData);

        //通过DataManager分发
        LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, this) + ", " + GSON.toJson(data));

        // The same map, holding the record under the "data" key, goes first to SigDataManager and
        // then to DataDispatcher with the current dataReceiveListener.
        SigDataManager.getInstance().notifySigBPData(data);

        DataDispatcher.getInstance().dispatchData(device, data, dataReceiveListener);
    }

    /**
     * Each readiness report also restarts the one-minute battery poll; startBatteryPolling cancels
     * any earlier interval first.
     */
    @Override
    public void notifyDeviceReady(BluetoothConnectListener connectListener) {
        super.notifyDeviceReady(connectListener);

        startBatteryPolling();
    }

    /**
     * The polling timer is cancelled before the parent release runs, so periodic battery reads
     * stop with the connection.
     */
    @Override
    public void release() {
        stopBatteryPolling();

        super.release();
    }

    /**
     * Passes each hub callback to dataReceiveListener when one is set; received data instead goes
     * through DataDispatcher, which is given the listener as well.
     */
    public DeviceDataListener deviceEventListener = new DeviceDataListener() {
        @Override
        public void onReceiveData(Device device, Map<String, Object> data) {
            DataDispatcher.getInstance().dispatchData(device, data, dataReceiveListener);
        }

        @Override
        public void onBatteryChange(Device device, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onBatteryChange(device, data);
            }
        }

        @Override
        public void onDeviceInfoUpdate(Device device, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onDeviceInfoUpdate(device, data);
            }
        }

        @Override
        public void onLeadStatusChange(Device device, boolean leadOn) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onLeadStatusChange(device, leadOn);
            }
        }

        @Override
        public void onFlashStatusChange(Device device, int qty) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashStatusChange(device, qty);
            }
        }

        @Override
        public void onFlashUploadFinish(Device device) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashUploadFinish(device);
            }
        }
    };

    /**
     * Hook called after every data event in subscribeBloodPressure, whether the payload was parsed
     * or not; it is empty here, so subclasses can override it.
     */
    public void onDeviceEvent(Device device, OtaTransfer uploadEntry) {
    }

}
