/*
 * Turns Checkme O2 readings into stored VitalData records and passes them to the app listener.
 * onDataReceived hands raw bytes to the active command, and parsed values come back through
 * handleData as a map. A failure counter limits how many readings in a row with no SpO2 value are
 * saved, and the counter is reset by a valid reading or by onStop. The DeviceSubscriber made in
 * the constructor is started from onStop and destroyed from onReset.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.session.DeviceSubscriber;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckmeO2VitalManager implements VitalCommandListener {
    public static final String TAG = "CheckmeO2_" + "VitalBleManager";
    /**
     * Counts consecutive readings whose SpO2 is missing or zero; capped at 3 by handleData.
     */
    public int failureCount = 0;
    public Device device;
    public DeviceDataListener listener;
    public DeviceSubscriber protocol;

    public CheckmeO2VitalManager(Device device, DeviceDataListener listener) {
        this.device = device;
        this.listener = listener;
        this.protocol = new DeviceSubscriber(device, listener);
    }

    @Override
    public void onDataReceived(DeviceConnection deviceMaster, RealCommand command, byte[] value) {
        if (value != null && value.length > 0) {
            if (command != null) {
                command.parseResponse(value);
            }
        }
    }

    public void handleData(Map<String, Object> params) {
        // Works on a copy so that renaming the lead-on key below does not change the caller's map.
        Map<String, Object> output = new HashMap<>();
        output.putAll(params);


        // The map must hold an Integer under this key; a missing value fails on unboxing.
        int leadOn = (Integer) output.get(CheckmeO2Constants.DataKeys.leadOnCheckMe);
        VitalData vitalData = new VitalData();
        // Both id fields are filled with the same device id.
        vitalData.deviceId = device.getId();
        vitalData.deviceID = device.getId();
        vitalData.deviceModel = DeviceModel.Checkme_O2;
        vitalData.putData(CheckmeO2Constants.DataKeys.deviceType, DeviceModel.Checkme_O2.name());
        vitalData.deviceName = device.getName();
        vitalData.deviceSN = device.getSn();

        // The time value must be a Long, and it is reused as receive time and record time.
        vitalData.setTime((Long) output.get(DataType.DataKey.time));
        vitalData.putData(DataType.DataKey.time, output.get(DataType.DataKey.time));
        vitalData.putData(DataType.DataKey.receiveTime, output.get(DataType.DataKey.time));
        vitalData.putData(DataType.DataKey.recordTime, output.get(DataType.DataKey.time));
        vitalData.putData(DataType.DataKey.flash, false);
        vitalData.putData(DataType.DataKey.rssi, device.getRssi());
        vitalData.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));
        // Add all received values to the vital data
        vitalData.addExtras(output);
        SampleData data = new SampleData(vitalData);

        int spo2 = MapUtils.parserMapValue(params, CheckmeO2Constants.DataKeys.spo2, Integer.class, -1);
        // Example: SpO2 of 0, 0, 0, 0, then 95 saves the first three, skips the fourth, then saves
        // 95 and resets the counter.
        if (spo2 == -1 || spo2 == 0) {
            if (failureCount < 3) {
                failureCount++;
                DatabaseManager.saveVitalData(vitalData);
            }
        } else {
            failureCount = 0;
            DatabaseManager.saveVitalData(vitalData);
        }

        // The listener sees the value under the common leadOn key instead of the device-specific
        // one.
        output.remove(CheckmeO2Constants.DataKeys.leadOnCheckMe);
        output.put(DataType.DataKey.leadOn, leadOn);
        if (listener != null) {
            // The SampleData is added only when a listener exists to receive it.
            output.put("data", data);
            listener.onReceiveData(device, output);
        }
    }

    @Override
    public void onStop() {
        // Resets the counter so a new session may again save up to three empty readings.
        protocol.onStart();
        failureCount = 0;
    }

    @Override
    public void onReset() {
        protocol.destroy();
    }
}
