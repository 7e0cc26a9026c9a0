package com.brirotro.sdk.protocol;

import com.brirotro.sdk.command3.CommandProcessor;
import com.brirotro.sdk.decoder.HrSampleDecoder;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.status.DeviceStatusParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of a VV310 patch, which has no data pipeline of its own: its data frames (the ECG
 * patch's, flash or real time) are decoded and handed to the listener at once, and its battery
 * reports are read as the ECG patch's.
 */
public class DeviceProtocolHandler {

    public DeviceConnection master;
    public Device device;
    public DeviceDataListener listener;
    public DeviceStatusParser statusParser;
    public HrSampleDecoder flashDecoder;
    public HrSampleDecoder rtsDecoder;

    public DeviceProtocolHandler(DeviceConnection master, Device device, DeviceDataListener listener) {
        this.master = master;
        this.device = device;
        this.listener = listener;
        this.statusParser = new DeviceStatusParser(null, device, listener);
        this.flashDecoder = new ListenerDecoder(true);
        this.rtsDecoder = new ListenerDecoder(false);
    }

    public static boolean isDataPacket(byte[] value) {
        int header = value[0] & 0xFF;
        return header == CommandProcessor.FLASH_HEADER || header == CommandProcessor.RTS_HEADER;
    }

    public void handleDataPacket(byte[] value) {
        if ((value[0] & 0xFF) == CommandProcessor.FLASH_HEADER) {
            flashDecoder.onRawData(device, value, listener);
        } else {
            rtsDecoder.onRawData(device, value, listener);
        }
    }

    public void handlePacket(byte[] value) {
        statusParser.parseValues(value);
    }

    public BatteryInfo getBatteryInfo(byte chargeState, byte voltageLevel, byte[] voltageByteArray) {
        return statusParser.parseBatteryInfo(chargeState, voltageLevel, voltageByteArray);
    }

    public void stop() {
        flashDecoder.destroy();
        rtsDecoder.destroy();
        statusParser.reset();
    }

    public static class ListenerDecoder extends HrSampleDecoder {

        public ListenerDecoder(boolean flash) {
            super(flash);
        }

        @Override
        public void deliver(Device device, SampleData sampleData, DeviceDataListener listener) {
            if (listener != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("data", sampleData);
                listener.onReceiveData(device, data);
            }
        }
    }
}
