/*
 * Extends a Bluetooth blood-pressure device master with bonding-gated connection, a set of typed
 * commands, and a local mirror of the device's settings. Connection starts only once the device is
 * bonded, either at construction or from a later bond event. After that, subscribeBloodPressure
 * enables two vendor characteristics and checks a readiness byte. loadAllSettings then fills the
 * settings bean through sixteen queries and starts paging through stored records. While records
 * are paging, receivingRawData makes every setter fail at once. syncSettings pushes only the
 * fields of pendingSettings that differ from the cached settings, and only once dataReady has been
 * set.
 */
package com.brirotro.sdk.abpm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.CommandDispatcher;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.base.bp.ABPMSettingsBean;
import com.brirotro.sdk.base.bp.OnABPMSettingsListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.command4.AbpmCommandFactory;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.BleSigBpDeviceMaster;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.ota.OtaMessage;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;
import com.brirotro.sdk.vital.BpAbpmVitalManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AbpmBpDevice extends BleSigBpDeviceMaster {

    /**
     * Log tag used for the hex dump of every incoming payload and for the init log line.
     */
    public static final String TAG9 = "DeviceMaster_ABPM_BP";

    /**
     * Service and characteristic pairs: the data pair is both enabled and read in
     * subscribeBloodPressure, and the control pair is only enabled.
     */
    public static final UUID ABPM_SERVICE_UUID = UUID.fromString("11127000-b364-11e4-ab27-0800200c9a66");
    public static final UUID ABPM_DATA_UUID = UUID.fromString("11127001-b364-11e4-ab27-0800200c9a66");
    public static final UUID ABPM_CONTROL_SERVICE_UUID = UUID.fromString("1A0934F0-B364-11E4-AB27-0800200C9A66");
    public static final UUID ABPM_CONTROL_UUID = UUID.fromString("1A0934F1-B364-11E4-AB27-0800200C9A66");

    /**
     * True while stored records are being paged in by fetchRecords. While it is set, every setter
     * reports error -1 and sends nothing.
     */
    public boolean receivingRawData;

    public BluetoothGattCharacteristic characteristic;

    /**
     * Turns a CommandRequest and its callback into a RealCommand for this device; every query and
     * setter here goes through it.
     */
    public AbpmCommandFactory commandFactory = new AbpmCommandFactory();

    /**
     * Local mirror of device settings, filled by the query replies and by successful setters;
     * getSettings hands out this same live object.
     */
    public ABPMSettingsBean settings = new ABPMSettingsBean();
    /**
     * Target values supplied through updateSettings; syncSettings compares it field by field
     * against settings.
     */
    public ABPMSettingsBean pendingSettings;
    /**
     * Set when the first record-page command starts; it unlocks syncSettings and
     * getSettingsIfReady and is never cleared here.
     */
    public boolean dataReady;

    public OnABPMSettingsListener settingsListener;

    /**
     * Per-device queue fed by handleCommand; its current call goes to packetHandler with every
     * forwarded payload.
     */
    public CommandDispatcher dispatcher = new CommandDispatcher();

    /**
     * Field initializers run after the super constructor returns, so the inherited device and
     * deviceEventListener are already set when this handler is built.
     */
    public BpAbpmVitalManager packetHandler = new BpAbpmVitalManager(device, deviceEventListener);

    /**
     * Marks the device as bonded if its id matches the address of any device the default adapter
     * already has bonded. Without that match, startConnect does nothing until onBondEventChanged
     * sees a bond.
     */
    public AbpmBpDevice(Context context, DeviceHub dm, Device d) {
        super(context, dm, d);
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice bondedDevice : bondedDevices) {
            if(bondedDevice.getAddress().equals(d.getId())) {
                bonded = true;
                break;
            }
        }
    }

    /**
     * Does nothing until dataReady is set and a pending bean exists. Each setter is called only
     * for a field whose pending value differs from the cached one, so an unchanged bean sends no
     * commands. Results go to an empty callback, so failures, including refusals while records are
     * paging, are dropped silently. Within this class only updateSettings calls it.
     */
    public final void syncSettings() {
        if (!dataReady) return;
        if (pendingSettings == null) return;
        Callback callback = new Callback() {};
        if (pendingSettings.isDisplay != settings.isDisplay) {
            setDisplay(pendingSettings.isDisplay, callback);
        }
        if (pendingSettings.isSleepSetting != settings.isSleepSetting) {
            setSleepMode(pendingSettings.isSleepSetting, callback);
        }

        if (pendingSettings.intervalSection1 != settings.intervalSection1) {
            setIntervalSection(1, pendingSettings.intervalSection1, callback);
        }

        if (pendingSettings.intervalSection2 != settings.intervalSection2) {
            setIntervalSection(2, pendingSettings.intervalSection2, callback);
        }

        if (pendingSettings.intervalSection3 != settings.intervalSection3) {
            setIntervalSection(3, pendingSettings.intervalSection3, callback);
        }

        if (pendingSettings.intervalSection4 != settings.intervalSection4) {
            setIntervalSection(4, pendingSettings.intervalSection4, callback);
        }

        if (pendingSettings.intervalSection5 != settings.intervalSection5) {
            setIntervalSection(5, pendingSettings.intervalSection5, callback);
        }

        if (pendingSettings.intervalSection6 != settings.intervalSection6) {
            setIntervalSection(6, pendingSettings.intervalSection6, callback);
        }

        if (pendingSettings.startTimeSection1 != settings.startTimeSection1) {
            setStartTimeSection(1, pendingSettings.startTimeSection1, callback);
        }
        if (pendingSettings.startTimeSection2 != settings.startTimeSection2) {
            setStartTimeSection(2, pendingSettings.startTimeSection2, callback);
        }
        if (pendingSettings.startTimeSection3 != settings.startTimeSection3) {
            setStartTimeSection(3, pendingSettings.startTimeSection3, callback);
        }
        if (pendingSettings.startTimeSection4 != settings.startTimeSection4) {
            setStartTimeSection(4, pendingSettings.startTimeSection4, callback);
        }
        if (pendingSettings.startTimeSection5 != settings.startTimeSection5) {
            setStartTimeSection(5, pendingSettings.startTimeSection5, callback);
        }
        if (pendingSettings.startTimeSection6 != settings.startTimeSection6) {
            setStartTimeSection(6, pendingSettings.startTimeSection6, callback);
        }

        // Start and end are sent together as one command if either of them differs.
        if (pendingSettings.startTime != settings.startTime
                || pendingSettings.endTime != settings.endTime) {
            setMeasureTime(pendingSettings.startTime, pendingSettings.endTime, callback);
        }
    }

    /**
     * Reacts to bond-state broadcasts carried in an OtaMessage under the "intent" extra; a missing
     * state reads as BOND_NONE and is ignored.
     */
    @Subscribe
    public void onBondEventChanged(OtaMessage msg) {
        Intent intent = (Intent) msg.getExtra("intent");
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only a completed bond for this device's own address counts. It sets bonded first,
        // because startConnect returns early unless bonded is true, and then retries with the
        // stored listener and options.
        if(state == BluetoothDevice.BOND_BONDED && bondDevice != null
                && bondDevice.getAddress().equals(device.getId())) {
            bonded = true;
            startConnect(connectListener, connectOptions);
        }
    }

    /**
     * Logs each payload as hex, then forwards a payload to packetHandler only if it has 20 bytes
     * or matches one of the listed length and leading-byte patterns. The patterns differ in length
     * or in some checked byte, so at most one branch acts on any payload. Payloads that match
     * nothing are only logged.
     */
    @Override
    public void onDeviceEvent(Device device, OtaTransfer evt) {
        LogUtils.i(TAG9, bytesToHex(evt.payload));
        if (evt.payload.length == 20) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        byte[] payload = evt.payload;
        if (payload.length == 12 && payload[0] == 0x0B && payload[1] == 0x00 && payload[2] == 0x53) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        if (payload.length == 6 && payload[0] == 0x05 && payload[1] == 0x00 && payload[2] == 0x27 && payload[3] == 0x00) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        if (payload.length == 5 && payload[0] == 0x04 && payload[1] == 0x00 && payload[2] == 0x2A && payload[3] == 0x02) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        if (payload.length == 6 && payload[0] == 0x05 && payload[1] == 0x00 && payload[2] == 0x27 && payload[3] == 0x01) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        if (payload.length == 14 && payload[0] == 0x0D && payload[1] == 0x00 && payload[2] == 0x2A) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        if (payload.length == 5 && payload[0] == 0x04 && payload[1] == 0x00 && payload[2] == 0x53 && payload[3] == 0x03) {
            packetHandler.onDataReceived(this, dispatcher.getCurrentCall(), evt.payload);
        }
        // Device signals that its settings are available
        if (payload.length == 5 && payload[0] == 0x04 && payload[1] == 0x00 && payload[2] == 0x40 && payload[3] == 0x00 && payload[4] == 0x01) {
            loadAllSettings();
        }
    }

    /**
     * Runs the parent subscription first, then enables the control and data characteristics with
     * listeners that ignore the result.
     */
    @Override
    public void subscribeBloodPressure() {
        super.subscribeBloodPressure();
        BleManager2.getInstance().readCharacteristicAsync(device.getId(), ABPM_CONTROL_SERVICE_UUID,
                ABPM_CONTROL_UUID, new NotifyRequest.NotifyListener() {
                    @Override
                    public void onComplete(boolean enable) {
                    }
                }, true);

        BleManager2.getInstance().readCharacteristicAsync(device.getId(), ABPM_SERVICE_UUID, ABPM_DATA_UUID, new NotifyRequest.NotifyListener() {
                    @Override
                    public void onComplete(boolean enable) {
                    }
                }, true);

        // Command type 10013 is sent once with a callback that ignores both outcomes.
        CommandRequest bpStatusRequest = new CommandRequest.Builder().setType(10013)
                .setTimeout(3000L).build();
        RealCommand bpStatusCommand = commandFactory.createCommand(device, bpStatusRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(bpStatusCommand);


        // A direct read of the data characteristic: a 5-byte value whose last byte is 0x01 starts
        // loadAllSettings, the same as the matching notification in onDeviceEvent; any other
        // length is ignored.
        BleManager2.getInstance().readData(device.getId(), ABPM_SERVICE_UUID, ABPM_DATA_UUID, new CharacterRead.CharacterReadListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic bluetoothGattCharacteristic, int errorStatus, byte[] values) {
                if(values.length == 5){
                    LogUtils.i(TAG9, "ABPM init success " + GSON.toJson(values));
                    if(values[4] == 0x01) {
                        loadAllSettings();
                    }
                }
            }
        }, true);


    }

    /**
     * Marks the device ready and notifies the listener if one was given, then starts battery
     * polling whether or not a listener exists.
     */
    @Override
    public void notifyDeviceReady(BluetoothConnectListener bluetoothConnectListener) {
        ready = true;
        LogUtils.i(LogCommon.getPrefix(device, this) + ", " +
                "BluetoothConnectListener#onDeviceReady()");
        if (bluetoothConnectListener != null)
            bluetoothConnectListener.onDeviceReady(device);

        startBatteryPolling();
    }

    /**
     * Gate for startConnect, set by the constructor's bonded-device scan or by a matching bond
     * event; nothing here resets it to false.
     */
    public boolean bonded;

    public ABPMSettingsBean getSettings() {
        return settings;
    }

    /**
     * Returns null until the first record-page command has started, so callers can tell an
     * unloaded bean from real values.
     */
    public ABPMSettingsBean getSettingsIfReady() {
        if (dataReady) {
            return settings;
        }
        return null;
    }


    /**
     * Read from the DeviceSetup singleton each time, so every fetchRecords page sends the flag's
     * current value.
     */
    public boolean isAllowAccUpload() {
        return DeviceSetup.getInstance().isAllowABPMAccUpload();
    }

    /**
     * Fires sixteen queries that share one callback: bpStatus, display and sleep (3), start time
     * and interval for sections 1 to 6 (12), and measure time (1). Successes and errors both
     * count. The listener gets the settings bean on the sixteenth answer and on any later one,
     * because the test is >= 16. fetchRecords is not counted.
     */
    public final void loadAllSettings() {
        // A one-element array so the anonymous callback can increment a local counter.
        final int[] count = {0};
        // 16 queries in total; the listener is notified once all have answered
        Callback callback = new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                count[0]++;
                if (count[0] >= 16 && settingsListener != null) {
                    settingsListener.onSettingsDataCallback(settings);
                }
            }

            @Override
            public void onError(int code, String msg) {
                count[0]++;
                Callback.super.onError(code, msg);
                if (count[0] >= 16 && settingsListener != null) {
                    settingsListener.onSettingsDataCallback(settings);
                }
            }
        };
        queryBpStatus(callback);
        queryDisplay(callback);
        querySleepSetting(callback);
        // Loops over sections 1 through 6, sending two queries per section.
        for (int i = 1; i < 7; i++) {
            queryStartTime(i, callback);
            queryIntervalSection(i, callback);
        }
        queryMeasureTime(callback);
        fetchRecords(false);
    }

    /**
     * Returns silently when the device is not bonded; onBondEventChanged calls this again once a
     * bond completes.
     */
    @Override
    public void startConnect(BluetoothConnectListener bluetoothConnectListener, BleConnectOptions bleConnectOptions) {
        if(!bonded) {
            return;
        }
        super.startConnect(bluetoothConnectListener, bleConnectOptions);
    }

    /**
     * Formats each byte as "0x" plus two lowercase hex digits, joined by commas. For example
     * {0x0B, (byte) 0xA0} becomes "0x0b,0xa0". A null or empty array returns null, not an empty
     * string.
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, so 0xA0 prints as a0 and not
            // as a sign-extended value.
            int v = bytes[i] & 0xFF;
            sb.append("0x");
            String hv = Integer.toHexString(v);
            // Pads single-digit values such as 0x5 to "05" so every byte prints with two digits.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
            if (i != (bytes.length - 1)) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Sends type 10011 with the caller's callback passed straight through; no settings field is
     * updated from its reply.
     */
    public final void queryBpStatus(Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10011)
                .setTimeout(3000L).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, callback);
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);

    }

    /**
     * Reads the section back from the reply's "section" entry, not from the argument. A reply
     * section outside 1 to 6 stores nothing but still completes the caller's callback. Unlike the
     * setters, this query does no range check.
     */
    public void queryStartTime(final int section, Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10008)
                .setTimeout(3000L)
                .addParam("section", section)
                .build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                // The reply must carry Integer values for "result" and "section"; they are unboxed
                // directly.
                int time = (Integer) data.get("result");
                if(((Integer) data.get("section")) == 1)
                    settings.startTimeSection1 = time;
                else if(((Integer) data.get("section")) == 2)
                    settings.startTimeSection2 = time;
                else if(((Integer) data.get("section")) == 3)
                    settings.startTimeSection3 = time;
                else if(((Integer) data.get("section")) == 4)
                    settings.startTimeSection4 = time;
                else if(((Integer) data.get("section")) == 5)
                    settings.startTimeSection5 = time;
                else if(((Integer) data.get("section")) == 6)
                    settings.startTimeSection6 = time;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * Works like queryStartTime but fills the intervalSection fields from the reply's "result" and
     * "section".
     */
    public void queryIntervalSection(final int section, Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10009)
                .setTimeout(3000L)
                .addParam("section", section)
                .build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                int time = (Integer) data.get("result");
                if(((Integer) data.get("section")) == 1)
                    settings.intervalSection1 = time;
                else if(((Integer) data.get("section")) == 2)
                    settings.intervalSection2 = time;
                else if(((Integer) data.get("section")) == 3)
                    settings.intervalSection3 = time;
                else if(((Integer) data.get("section")) == 4)
                    settings.intervalSection4 = time;
                else if(((Integer) data.get("section")) == 5)
                    settings.intervalSection5 = time;
                else if(((Integer) data.get("section")) == 6)
                    settings.intervalSection6 = time;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * A result of 1 sets isDisplay to true; any other value sets it to false.
     */
    public void queryDisplay(Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10006)
                .setTimeout(3000L).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                int result = (Integer) data.get("result");
                settings.isDisplay = (result == 1);
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * A result of 1 sets isSleepSetting to true; any other value sets it to false.
     */
    public void querySleepSetting(Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10007)
                .setTimeout(3000L).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                int result = (Integer) data.get("result");
                settings.isSleepSetting = (result == 1);
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * The reply's "start_time" and "end_time" must be Long values; both are cached before the
     * caller is told.
     */
    public void queryMeasureTime(Callback callback) {
        CommandRequest customRequest = new CommandRequest.Builder().setType(10010)
                .setTimeout(3000L).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                long start = (Long) data.get("start_time");
                long end = (Long) data.get("end_time");
                settings.startTime = start;
                settings.endTime = end;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * The reply is passed on without changing settings, so the cached isSleepSetting changes only
     * when querySleepSetting answers.
     */
    public void setSleepMode(boolean sleepMode, final Callback callback) {
        if (receivingRawData) {
            callback.onError(-1, "acceleration raw data is receiving");
            return;
        }
        CommandRequest customRequest = new CommandRequest.Builder().setType(10002)
                .setTimeout(3000L)
                .addParam("is_sleep_mode", sleepMode).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * Refuses while records are paging or when the section is outside 1 to 6, in that order,
     * without sending anything. The cache is updated only after the device confirms.
     */
    public void setStartTimeSection(final int section, final int startTime, final Callback callback) {
        if (receivingRawData) {
            callback.onError(-1, "acceleration raw data is receiving");
            return;
        }
        if (section < 1 || section > 6) {
            callback.onError(-1, "section must be 1-6");
            return;
        }
        CommandRequest customRequest = new CommandRequest.Builder().setType(10003)
                .setTimeout(3000L)
                .addParam("section", section)
                .addParam("start_time", startTime)
                .build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                // Stores the requested value, not a value read from the reply; the captured
                // section is already known to be 1 to 6.
                if(section == 1)
                    settings.startTimeSection1 = startTime;
                else if(section == 2)
                    settings.startTimeSection2 = startTime;
                else if(section == 3)
                    settings.startTimeSection3 = startTime;
                else if(section == 4)
                    settings.startTimeSection4 = startTime;
                else if(section == 5)
                    settings.startTimeSection5 = startTime;
                else if(section == 6)
                    settings.startTimeSection6 = startTime;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * On confirmation the cached isDisplay is set to the requested value, so a later syncSettings
     * with the same pending value sends nothing.
     */
    public void setDisplay(boolean display, final Callback callback) {
        if (receivingRawData) {
            callback.onError(-1, "acceleration raw data is receiving");
            return;
        }
        CommandRequest customRequest = new CommandRequest.Builder().setType(10001)
                .setTimeout(3000L).addParam("display", display).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                settings.isDisplay = display;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * Same guards and order as setStartTimeSection. On confirmation the interval is stored in the
     * matching intervalSection field.
     */
    public void setIntervalSection(final int section, final int interval, final Callback callback) {
        if (receivingRawData) {
            callback.onError(-1, "acceleration raw data is receiving");
            return;
        }
        if (section < 1 || section > 6) {
            callback.onError(-1, "section must be 1-6");
            return;
        }
        CommandRequest customRequest = new CommandRequest.Builder().setType(10004)
                .setTimeout(3000L).addParam("section", section)
                .addParam("interval", interval).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                if(section == 1)
                    settings.intervalSection1 = interval;
                else if(section == 2)
                    settings.intervalSection2 = interval;
                else if(section == 3)
                    settings.intervalSection3 = interval;
                else if(section == 4)
                    settings.intervalSection4 = interval;
                else if(section == 5)
                    settings.intervalSection5 = interval;
                else if(section == 6)
                    settings.intervalSection6 = interval;
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }


    /**
     * Stores the flag in DeviceSetup; it is sent with the next record page that fetchRecords
     * requests.
     */
    public void setAllowAccUpload(boolean allowAccDataUpload) {
        DeviceSetup.getInstance().setAllowABPMAccUpload(allowAccDataUpload);
    }

    /**
     * Pages through stored records: the first request goes with isNext false, and each reply with
     * remaining_num above 0 requests the next page with isNext true. receivingRawData stays true
     * until a reply reports 0 remaining or a page request fails.
     */
    public final void fetchRecords(final boolean isNext) {
        // Each page sends is_next and the current allow_upload flag; the 3000 ms timeout applies
        // to each page on its own.
        CommandRequest customRequest = new CommandRequest.Builder()
                .setType(10012)
                .setTimeout(3000L)
                .addParam("is_next", isNext)
                .addParam("allow_upload", isAllowAccUpload())
                .build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                // The reply must hold an Integer under "remaining_num". For example, a reply of 3
                // requests another page, and a reply of 0 clears the flag.
                int remainingNum = ((Integer) data.get("remaining_num")).intValue();
                // Keep fetching until the device reports no remaining records
                if (remainingNum > 0) {
                    receivingRawData = true;
                    fetchRecords(true);
                } else {
                    receivingRawData = false;
                }
            }

            @Override
            public void onError(int code, String msg) {
                receivingRawData = false;
                // The error reaches only the interface's default onError; no caller callback
                // exists for record paging.
                Callback.super.onError(code, msg);
            }

            @Override
            public void onStart() {
                receivingRawData = true;
                dataReady = true;
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);

    }

    /**
     * The reply is passed on without touching settings.startTime or settings.endTime; those change
     * only when queryMeasureTime answers.
     */
    public void setMeasureTime(long startTime, long endTime, final Callback callback) {
        if (receivingRawData) {
            callback.onError(-1, "acceleration raw data is receiving");
            return;
        }
        CommandRequest customRequest = new CommandRequest.Builder().setType(10005)
                .setTimeout(3000L).addParam("start_time", startTime)
                .addParam("end_time", endTime).build();
        RealCommand customCommand = commandFactory.createCommand(device, customRequest, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                callback.onComplete(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
        com.brirotro.sdk.device.CommandDispatcher.getInstance().executeInternal(customCommand);
    }

    /**
     * If dataReady is still false, the bean is kept but nothing is sent; another updateSettings
     * call after records start is needed to push it.
     */
    public void updateSettings(ABPMSettingsBean latestSettings) {
        pendingSettings = latestSettings;
        syncSettings();
    }

    /**
     * Ties the command to this device's own queue, so dispatcher.getCurrentCall in onDeviceEvent
     * reflects commands routed here. The query and setter methods in this class go through the
     * separate singleton CommandDispatcher.
     */
    @Override
    public void handleCommand(RealCommand command) {
        command.setDispatcher(dispatcher);
        dispatcher.enqueue(command);
    }

    @Override
    public void release() {
        // Clearing the listener lets late settings replies from loadAllSettings skip notification
        // through its null check.
        super.release();
        settingsListener = null;
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null disables
     * notification.
     */
    public void setSettingsListener(OnABPMSettingsListener onABPMSettingsListener) {
        this.settingsListener = onABPMSettingsListener;
    }
}
