package com.brirotro.sdk.command3;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one patch's data frames are read: the field parsers of a FrameAssembler, and the records
 * built from the decoded values. One protocol is kept per device.
 */
public class DeviceProtocol {

    public static final Map<String, DeviceProtocol> protocols = new ConcurrentHashMap<>();

    public Device device;
    public String type;
    public FrameAssembler assembler;

    public DeviceProtocol(Device device, String type) {
        this.device = device;
        this.type = type;
        this.assembler = new FrameAssembler();
    }

    /**
     * The device's protocol, made on first use.
     */
    public static DeviceProtocol prepareProtocol(Device device) {
        DeviceProtocol protocol = protocols.get(device.getId());
        if (protocol == null) {
            protocol = new DeviceProtocol(device, "0x46");
            protocols.put(device.getId(), protocol);
        }
        protocol.device = device;
        return protocol;
    }

    public Device getDevice() {
        return device;
    }

    public String getType() {
        return type;
    }

    public <T> T parseValue(String key, byte[] bytes) {
        return assembler.parse(key, bytes);
    }

    /**
     * The decoded values with the device's identity and sampling settings.
     */
    public Map<String, Object> toDeviceData(Device device, Map<String, Object> values) {
        Map<String, Object> record = new HashMap<>(values);
        record.put(DataType.DataKey.deviceId, device.getId());
        record.put(DataType.DataKey.ecgFrequency, DeviceInfoUtils.getEcgSamplingFrequency(device));
        record.put(DataType.DataKey.accAccuracy, DeviceInfoUtils.getAccSamplingAccuracy(device));
        record.put(DataType.DataKey.magnification, DeviceInfoUtils.getMagnification(device));
        if (!record.containsKey(DataType.DataKey.accFrequency)) {
            record.put(DataType.DataKey.accFrequency, DeviceInfoUtils.getAccSamplingFrequency(device));
        }
        return record;
    }

    /**
     * A sample of the device from the decoded values of one unit.
     */
    public SampleData buildRecord(Device device, Map<String, Object> values) {
        SampleData data = new SampleData();
        data.addExtras(toDeviceData(device, values));
        data.setDeviceID(device.getId());
        data.setDeviceName(device.getName());
        data.deviceSN = device.getSn();
        data.setDeviceModel(device.getModel());
        Object time = values.get(DataType.DataKey.time);
        if (time instanceof Long) {
            data.setTime((Long) time);
            data.recordTime = (Long) time;
        }
        return data;
    }
}
