/*
 * Drives a Bluetooth thermometer connection. Each request method builds a CommandRequest2 with its
 * own command id and a 5-second timeout, wraps it in a Command and enqueues it on
 * commandScheduler. Replies arrive through onDeviceData, which dispatches on the data type.
 * Temperature readings go to handleTempData, which stores them and forwards them to dataListener.
 * Status, summary and error replies complete or fail the pending command. Times of live readings
 * are kept per device in MMKV so that history records carrying one of those times are skipped.
 */
package com.brirotro.sdk.command2;

import android.content.Context;
import android.text.TextUtils;

import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.temp.AHTempCmd;
import com.pridevan.plugin.ble.data.temp.AHTempData;
import com.pridevan.plugin.ble.data.temp.AHTempErrorData;
import com.pridevan.plugin.ble.data.temp.AHTempMode;
import com.pridevan.plugin.ble.data.temp.AHTempModeData;
import com.pridevan.plugin.ble.data.temp.AHTempSetting;
import com.pridevan.plugin.ble.data.temp.AHTempStatus;
import com.pridevan.plugin.ble.data.temp.AHTempSummary;
import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.device.aoj.AOJ_TempManager;
import com.brirotro.sdk.keys.TempDataKeys.Keys;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.GSON;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AojTempDevice extends AojDeviceConnection {

    public static final String DEVICE_MASTER_TAG = "DeviceMaster_AOJ_Temp";

    /**
     * Appending the device id gives each device its own MMKV entry, holding a JSON array of saved
     * reading times.
     */
    public static final String SAVE_TIME_KEY_PREFIX = "aoj_temp_save_time_";
    public static final Type TIME_LIST_TYPE = new TypeToken<ArrayList<Long>>() {
    }.getType();

    /**
     * Latest status reply from the device. Mode-data replies later overwrite its mode.
     */
    public AHTempStatus status;

    /**
     * A missing entry defaults to "[]", which parses to an empty list and gives false. A time
     * matches if it is within 1 of any stored value: with 1000 stored, 1001 matches and 1002 does
     * not. The values are the readings' UTC seconds.
     */
    public final boolean isTimeSaved(long time) {
        String json = VivaLINKMMKV.defaultMMKV().getString(SAVE_TIME_KEY_PREFIX + device.getId(), "[]");
        List<Long> list = GSON.fromJson(json, TIME_LIST_TYPE);
        for (int i = 0; i < list.size(); i++) {
            long d = time - list.get(i);
            if (Math.abs(d) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a read-modify-write of the MMKV entry. Once the list grows past 40, the oldest entry
     * is dropped, so at most 40 times are kept per device.
     */
    public final void saveTime(long time) {
        String json = VivaLINKMMKV.defaultMMKV().getString(SAVE_TIME_KEY_PREFIX + device.getId(), "[]");
        List<Long> list = GSON.fromJson(json, TIME_LIST_TYPE);
        list.add(time);
        if (list.size() > 40) {
            list.remove(0);
        }
        VivaLINKMMKV.defaultMMKV().putString(SAVE_TIME_KEY_PREFIX + device.getId(), GSON.toJson(list));
    }

    /**
     * Once connected, capture is started again with a null callback.
     */
    @Override
    public void onConnected(String mac) {
        super.onConnected(mac);
        startCapture(null);
    }

    public AojTempDevice(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }

    @Override
    public void notifyDeviceReady(BluetoothConnectListener connectListener) {
        // Status is requested first. Capture is then started whether the status request succeeds
        // or fails, each time with an empty callback.
        super.notifyDeviceReady(connectListener);
        requestStatus(new Callback() {
            @Override
            public void onComplete(Map<String, Object> map) {
                //启动采集
                startCapture(new Callback() {
                });
            }

            @Override
            public void onError(int code, String error) {
                startCapture(new Callback() {
                });
            }
        });
    }

    @Override
    public void onDeviceData(IDeviceData deviceData) {
        if (deviceData instanceof AHTempData) {
            handleTempData((AHTempData) deviceData);
            // Each temperature record completes the pending command without a result map.
            notifyComplete(null);
        } else if (deviceData instanceof AHTempErrorData) {
            AHTempErrorData errorData = (AHTempErrorData) deviceData;
            notifyError(errorData.getCode(), errorData.toString());
        } else if (deviceData instanceof AHTempStatus) {
            status = (AHTempStatus) deviceData;
            // The second source byte is printed as hex and parsed as decimal. For example, 0x85
            // becomes "85" and then 85. A byte with a hex letter, such as 0x5A, fails to parse;
            // the exception is swallowed and the battery already in status is kept.
            if (deviceData.getSrcData().length > 1) {
                try {
                    int b = Integer.parseInt(Integer.toHexString(deviceData.getSrcData()[1] & 0x000000FF));
                    status.setBattery(clampBattery(b));
                } catch (Exception e) {
                }
            }
            // The clamped level is stored on the device, where handleTempData later reads it back.
            device.putExtraInfo("batteryLevel", clampBattery(status.getBattery()));
            Map<String, Object> m = new HashMap<>();
            m.put("battery", clampBattery(status.getBattery()));
            // Any mode not listed below leaves the "mode" key absent from the result map.
            if (status.getMode() == AHTempMode.Adult) {
                m.put("mode", AOJ_TempManager.Mode.Adult);
            } else if (status.getMode() == AHTempMode.Children) {
                m.put("mode", AOJ_TempManager.Mode.Children);
            } else if (status.getMode() == AHTempMode.Ear) {
                m.put("mode", AOJ_TempManager.Mode.Ear);
            } else if (status.getMode() == AHTempMode.Material) {
                m.put("mode", AOJ_TempManager.Mode.Material);
            } else if (status.getMode() == AHTempMode.Unknown) {
                m.put("mode", AOJ_TempManager.Mode.Unknown);
            }
            notifyComplete(m);
        } else if (deviceData instanceof AHTempSummary) {
            AHTempSummary summary = (AHTempSummary) deviceData;
            Map<String, Object> m = new HashMap<>();
            m.put("count", summary.getCount());
            notifyComplete(m);
        } else if (deviceData instanceof AHTempModeData) {
            // Mode data only updates the cached status and does not complete any command.
            AHTempModeData modeData = (AHTempModeData) deviceData;
            status.setMode(modeData.getMode());
        }
    }

    /**
     * 启动采集
     *
     * @param callback
     */
    public void startCapture(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5003).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    /**
     * 停止采集
     *
     * @param callback
     */
    public void stopCapture(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5001).build();
        // This is the only request wrapped in AojTempReadHistoryCommand rather than a plain
        // Command.
        Command command = new AojTempReadHistoryCommand(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    /**
     * 读取总数量
     *
     * @param callback
     */
    public void requestSummary(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5006).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    /**
     * 获取状态（包括正在使用的模式
     *
     * @param callback
     */
    public void requestStatus(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5005).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    /**
     * 删除数据
     */
    public void clearData() {
        // This goes through pushSetting2 instead of the command queue, so no callback is reported.
        pushSetting2(new AHTempSetting(AHTempCmd.ClearData));
    }

    /**
     * 请求电量
     *
     * @param callback
     */
    public void requestBattery(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5002).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    /**
     * 设置测量模式
     *
     * @param callback
     */
    public void setMode(int mode, final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000)
                .setCommandId(5004).build();
        // Mode 1 maps to Adult, 2 to Children, 3 to Ear and 4 to Material. Any other number, such
        // as 0, is sent as Unknown.
        if (mode == 1) {
            request.putParam("mode", AHTempMode.Adult);
        } else if (mode == 2) {
            request.putParam("mode", AHTempMode.Children);
        } else if (mode == 3) {
            request.putParam("mode", AHTempMode.Ear);
        } else if (mode == 4) {
            request.putParam("mode", AHTempMode.Material);
        } else {
            request.putParam("mode", AHTempMode.Unknown);
        }
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.enqueue(command);
    }

    public final void handleTempData(AHTempData deviceData) {
        // A history record is dropped if its time matches a saved live reading. Every live reading
        // records its time before being stored.
        if (deviceData.isHistoryMarker() &&
                isTimeSaved(deviceData.getUtc())) {
            return;
        }
        if (!deviceData.isHistoryMarker()) {
            saveTime(deviceData.getUtc());
        }
        // The temperature is taken from bytes 1 and 2, combined by ByteUtils.byte2UnsignedInt and
        // divided by 100. A combined value of 3650 gives 36.5.
        ByteBuffer byteBufferTemp = ByteBuffer.wrap(deviceData.getSrcData()).order(ByteOrder.BIG_ENDIAN);
        float temperature = (float) (ByteUtils.byte2UnsignedInt(
                byteBufferTemp.get(1),
                byteBufferTemp.get(2)) / 100.0d);
        // For history records, the value parsed by AHTempData replaces the one taken from the raw
        // bytes.
        if (deviceData.isHistoryMarker()) {
            temperature = deviceData.getTemp();
        }
        VitalData vitalData = new VitalData();
        vitalData.deviceID = device.getId();
        vitalData.deviceModel = DeviceModel.AOJ_TEMP;
        vitalData.deviceId = device.getId();
        vitalData.putData(DataType.DataKey.deviceType, getDeviceKey());
        vitalData.deviceName = device.getName();
        vitalData.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();
        // UTC seconds are multiplied by 1000 to give milliseconds.
        vitalData.time = deviceData.getUtc() * 1000L;
        vitalData.putData(DataType.DataKey.time, deviceData.getUtc() * 1000L);
        vitalData.putData(DataType.DataKey.receiveTime, System.currentTimeMillis());
        vitalData.putData(DataType.DataKey.flash, deviceData.isHistoryMarker());
        vitalData.putData(AOJConstants.DataKeys.measureIndex, deviceData.getNum());
        vitalData.putData(AOJConstants.DataKeys.measureMode, deviceData.getMode().getValue());
        long current = System.currentTimeMillis();
        try {
            // A reading measured 10 minutes ago gets the battery level, while one measured 40
            // minutes ago gets -1. A time exactly equal to now also gets -1.
            long time = DateFormat.parse(deviceData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss");
            // battery level is only attached to measurements taken within the last 30 minutes
            if (time != current && time + 30 * 60 * 1000 >= current
                    && device.getExtraInfo("batteryLevel") != null) {
                vitalData.putData(DataType.DataKey.battery, clampBattery((Integer) device.getExtraInfo("batteryLevel")));
            } else {
                vitalData.putData(DataType.DataKey.battery, -1);
            }
        } catch (Exception e) {
            // If the measure time cannot be parsed, the battery level is attached whatever the
            // reading's age, or -1 if no level is known yet.
            Object level = device.getExtraInfo("batteryLevel");
            vitalData.putData(DataType.DataKey.battery, level != null ? clampBattery((Integer) level) : -1);
        }
        // The temperature is stored as a string under both keys.
        vitalData.putData(Keys.TEMPERATURE, temperature + "");
        vitalData.putData(Keys.TEMP_VALUE, temperature + "");

        // A new VitalData built from this one is saved to the database. The listener receives this
        // instance inside a map under "data".
        DatabaseManager.saveVitalData(new VitalData(vitalData));
        if (dataListener != null) {
            Map<String, Object> m = new HashMap<>();
            m.put("data", vitalData);
            dataListener.onReceiveData(device, m);
        }
    }

    /**
     * Bounds a battery level to 0..100. For example, 120 gives 100 and -5 gives 0.
     */
    public final int clampBattery(int b) {
        if (b > 100) return 100;
        if (b < 0) return 0;
        return b;
    }

}
