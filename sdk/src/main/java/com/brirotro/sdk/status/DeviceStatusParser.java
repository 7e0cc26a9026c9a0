package com.brirotro.sdk.status;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the battery report the patch sends on its own, FF FE 07, charge status, battery percent,
 * voltage in mV (2 bytes), checksum, and reports each change to the listener.
 */
public class DeviceStatusParser {

    public EcgDeviceMaster deviceMaster;
    public Device device;
    public DeviceDataListener listener;
    public BatteryInfo lastBatteryInfo;

    public DeviceStatusParser(EcgDeviceMaster deviceMaster, Device device, DeviceDataListener listener) {
        this.deviceMaster = deviceMaster;
        this.device = device;
        this.listener = listener;
    }

    public void parseValues(byte[] value) {
        if (value == null || value.length < 9 || (value[2] & 0xFF) != 0x07) {
            return;
        }
        BatteryInfo batteryInfo = parseBatteryInfo(value[3], value[4], Arrays.copyOfRange(value, 5, 7));
        // Repeats of the same report are not passed on.
        if (batteryInfo.equals(lastBatteryInfo)) {
            return;
        }
        lastBatteryInfo = batteryInfo;
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("data", batteryInfo);
            listener.onBatteryChange(device, data);
        }
    }

    public BatteryInfo parseBatteryInfo(byte chargeState, byte voltageLevel, byte[] data) {
        return PatchStatusParser.parseBatteryInfo(device, chargeState, voltageLevel, data);
    }

    public void reset() {
        lastBatteryInfo = null;
    }

    public void destroy() {
        reset();
        listener = null;
    }
}
