/*
 * Flat storage form of an IVitalDevice: identity, model and hardware and firmware versions sit in
 * plain fields, while the extras map exists only as the deviceInfo string. ExtrasCodec encodes the
 * map in the copying constructor and in setExtras, and getExtras decodes deviceInfo on every call.
 * Edits to a map returned by getExtras therefore never reach deviceInfo unless that map is passed
 * back to setExtras.
 */
package com.brirotro.sdk.repository.local.database.room;

import com.brirotro.sdk.dao.ExtrasCodec;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.IVitalDevice;

import java.util.Map;

public class VitalDeviceRoom implements IVitalDevice {

    /**
     * Taken from the source's getId in the copying constructor; stays 0 after the no-argument
     * constructor until setId runs.
     */
    public long id;
    public String deviceID;
    public String deviceSN;
    public String deviceName;
    public DeviceModel deviceModel;
    public String hwVersion;
    public String fwVersion;
    public String deviceInfo;

    public VitalDeviceRoom() {
    }

    /**
     * The source must be non-null; each getter is read once and the extras are encoded a single
     * time.
     */
    public VitalDeviceRoom(IVitalDevice device) {
        this.id = device.getId();
        this.deviceID = device.getDeviceID();
        this.deviceSN = device.getDeviceSN();
        this.deviceName = device.getDeviceName();
        this.deviceModel = device.getDeviceModel();
        this.hwVersion = device.getHwVersion();
        this.fwVersion = device.getFwVersion();
        this.deviceInfo = ExtrasCodec.encode(device.getExtras());
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    @Override
    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getDeviceSN() {
        return deviceSN;
    }

    @Override
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    public Map<String, Object> getExtras() {
        return ExtrasCodec.decode(deviceInfo);
    }

    @Override
    public void setExtras(Map<String, Object> extra) {
        // Replaces the whole encoded string; nothing is merged with extras already stored.
        this.deviceInfo = ExtrasCodec.encode(extra);
    }

    @Override
    public String getHwVersion() {
        return hwVersion;
    }

    @Override
    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    @Override
    public String getFwVersion() {
        return fwVersion;
    }

    @Override
    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }
}
