/*
 * Handles a pulse oximeter on top of AojDeviceConnection. SpO2 frames become stored readings,
 * plethysmogram frames only refresh a battery level kept as a device extra, and alarm frames fill
 * alarmSettings and are passed on through notifyComplete. When the device is ready, command 5007
 * reads the alarm thresholds, and setAlarmThresholds writes them with command 5008. Each reading
 * carries the battery extra and the known thresholds, goes to the data listener, and is stored
 * unless it extends a run of invalid values beyond three.
 */
package com.brirotro.sdk.command2;

import android.content.Context;
import android.text.TextUtils;

import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.po.AHPlethysmogram;
import com.pridevan.plugin.ble.data.po.AHSpO2;
import com.pridevan.plugin.ble.data.po.AHSpO2Alarm;
import com.pridevan.plugin.ble.data.po.AHSpO2AlarmSetting;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.HashMap;
import java.util.Map;

public class AojO2DeviceMaster extends AojDeviceConnection {

    public static final String TAG = "DeviceMaster_AOJ_O2";
    /**
     * Clamped to 0–100 before it is saved as the "batteryLevel" extra.
     */
    public int batteryLevel = 0;
    /**
     * Null until the first alarm frame; until then readings carry no threshold keys.
     */
    public AHSpO2Alarm alarmSettings;
    /**
     * Counts invalid readings stored in a row; a valid reading resets it to 0.
     */
    public int failureCount = 0;

    public AojO2DeviceMaster(Context context, DeviceHub hub, Device device) {
        super(context, hub, device);
    }

    @Override
    public void onDeviceData(IDeviceData deviceData) {
        if (deviceData instanceof AHSpO2) {
            saveSpO2Data((AHSpO2) deviceData);
        } else if (deviceData instanceof AHPlethysmogram) {
            batteryLevel = ((AHPlethysmogram) deviceData).getBattery();
            // For example, 120 becomes 100 and -5 becomes 0.
            if (batteryLevel > 100) batteryLevel = 100;
            else if (batteryLevel < 0) batteryLevel = 0;
            device.putExtraInfo("batteryLevel", batteryLevel);
        } else if (deviceData instanceof AHSpO2Alarm) {
            alarmSettings = (AHSpO2Alarm) deviceData;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("minSpo2", alarmSettings.getMinSpo2());
            map.put("maxPulseRate", alarmSettings.getMaxPulseRate());
            map.put("minPulseRate", alarmSettings.getMinPulseRate());
            notifyComplete(map);
        }
    }

    @Override
    public void notifyDeviceReady(BluetoothConnectListener listener) {
        super.notifyDeviceReady(listener);
        queryAlarmSettings(new Callback() {
        });
    }

    /**
     * Queues command 5007 with a 5 s timeout. The reply arrives as an AHSpO2Alarm frame.
     */
    public void queryAlarmSettings(final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .setCommandId(5007).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    public void syncAlarmSettings() {
        pushSyncSetting(new AHSpO2AlarmSetting());
    }

    /**
     * Turns one SpO2 frame into a VitalData record, sends it to the data listener, and stores it
     * in the database if the failure limit allows.
     */
    public final void saveSpO2Data(AHSpO2 spO2) {

        // Values above 100 are treated as 0, which counts as invalid at the storage check below.
        int spo2 = spO2.getValue() > 100 ? 0 : spO2.getValue();
        Map map = new HashMap();
        map.put(CheckmeO2Constants.DataKeys.pi, spO2.getPi());
        map.put(DataType.DataKey.time, System.currentTimeMillis());
        map.put(CheckmeO2Constants.DataKeys.spo2, spO2.getValue() > 100 ? 0 : spO2.getValue());
        map.put(CheckmeO2Constants.DataKeys.pr, spO2.getPulseRate());
        if (device != null && device.getExtraInfo("batteryLevel") != null) {
            // The extra is read as an int and capped at 100. A missing extra or missing device
            // gives -1.
            map.put(DataType.DataKey.battery, (int) device.getExtraInfo("batteryLevel") > 100 ? 100 : device.getExtraInfo("batteryLevel"));
        } else {
            map.put(DataType.DataKey.battery, -1);
        }

        VitalData data = new VitalData();
        data.deviceID = device.getId();
        data.deviceId = device.getId();
        data.deviceModel = DeviceModel.AOJ_O2;
        data.putData(DataType.DataKey.deviceType, getDeviceKey());
        data.deviceName = device.getName();

        data.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();
        // The time is read from the map once, so the record time and its time key match.
        data.setTime((Long) map.get(DataType.DataKey.time));
        data.putData(DataType.DataKey.time, map.get(DataType.DataKey.time));
        data.putData(DataType.DataKey.receiveTime, map.get(DataType.DataKey.time));
        data.putData(DataType.DataKey.flash, false);
        // Overwrites the receiveTime set just above with a fresh clock reading.
        data.putData(DataType.DataKey.receiveTime, System.currentTimeMillis());
        data.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));
        if (alarmSettings != null) {
            data.putData(AOJConstants.DataKeys.HRLowThr, alarmSettings.getMinPulseRate());
            data.putData(AOJConstants.DataKeys.HRHighThr, alarmSettings.getMaxPulseRate());
            data.putData(AOJConstants.DataKeys.CurOxiThr, alarmSettings.getMinSpo2());
        }
        data.addExtras(map);
        com.brirotro.sdk.model.SampleData sampleData = new com.brirotro.sdk.model.SampleData(data);
        if (dataListener != null) {
            map.put("data", sampleData);
            dataListener.onReceiveData(device, map);
        }
        LogUtils.v(TAG, LogCommon.getPrefix(device, this) + ", " + GSON.toJson(data));

        // invalid readings are still stored, but at most three in a row
        if (spo2 != -1 && spo2 != 0 || failureCount < 3) {
            if (spo2 != -1 && spo2 != 0) {
                failureCount = 0;
            } else {
                failureCount++;
            }
            DatabaseManager.saveVitalData(data);
        }
    }

    /**
     * Queues command 5008 through AojO2SetAlarmCommand with the three limits as parameters. Unlike
     * the blood pressure queries, nothing blocks it.
     */
    public void setAlarmThresholds(int minSpo2, int minPulseRate, int maxPulseRate, final Callback callback) {
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .setCommandId(5008)
                .putParam("minSpo2", minSpo2)
                .putParam("minPulseRate", minPulseRate)
                .putParam("maxPulseRate", maxPulseRate)
                .build();
        Command command = new AojO2SetAlarmCommand(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

}
