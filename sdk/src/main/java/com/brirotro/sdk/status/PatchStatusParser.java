package com.brirotro.sdk.status;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;

import java.util.Arrays;

/**
 * Reads the patch status packet: 0x37 0x01, a flag byte (bit 0 sampling, 1 lead on, 2 baseline
 * algorithm, 3 RTS data sent, 4 RTS data saved to flash, 5 RTS channel, 6 flash channel, 7 acc
 * sampling), charge status, battery percent, voltage in mV (2 bytes), sampling multiple, ECG
 * sampling rate (2 bytes) and acc sampling rate.
 */
public class PatchStatusParser {

    public static final int LENGTH = 11;

    public static boolean isPatchStatus(byte[] value) {
        return value != null && value.length >= LENGTH && (value[0] & 0xFF) == 0x37 && value[1] == 0x01;
    }

    public static PatchStatusInfo parse(Device device, byte[] value) {
        int flags = value[2] & 0xFF;
        PatchStatusInfo info = new PatchStatusInfo();
        info.sampling = (flags & 0x01) != 0;
        info.leadOn = (flags & 0x02) != 0;
        info.baseLineAlgoOpen = (flags & 0x04) != 0;
        info.RTSDataSend = (flags & 0x08) != 0;
        info.RTSDataSaveToFlash = (flags & 0x10) != 0;
        info.RTSChannelEnable = (flags & 0x20) != 0;
        info.flashChannelEnable = (flags & 0x40) != 0;
        info.putExtra("accSamplingEnable", (flags & 0x80) != 0);
        info.batteryInfo = parseBatteryInfo(device, value[3], value[4], Arrays.copyOfRange(value, 5, 7));
        info.samplingMultiple = Math.max(1, value[7] & 0xFF);
        info.ecgSampleFrequency = ByteUtils.byte2UnsignedInt(value[8], value[9]);
        info.accSampleFrequency = value[10] & 0xFF;
        return info;
    }

    /**
     * The level byte is the battery percent.
     */
    public static BatteryInfo parseBatteryInfo(Device device, byte chargeState, byte level, byte[] voltage) {
        BatteryInfo batteryInfo = new BatteryInfo(device, chargeState, level, voltage);
        batteryInfo.setPercent(level & 0xFF);
        return batteryInfo;
    }

    public static void post(Device device, PatchStatusInfo info) {
        PatchStatusEvent event = new PatchStatusEvent();
        event.device = device;
        event.info = info;
        EventBusHelper.getDefault().post(event);
    }

    public static class PatchStatusEvent {
        public Device device;
        public PatchStatusInfo info;
    }
}
