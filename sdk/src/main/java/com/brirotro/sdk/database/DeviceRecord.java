/*
 * Plain device record implementing IVitalDevice, with public fields mirrored by getters and
 * setters plus a free-form extras map. One constructor builds it from a Device through the
 * setters, leaving id at 0. The other copies every field, id included, from any IVitalDevice.
 * Equality compares all fields and checks extras with a deep map comparison.
 */
package com.brirotro.sdk.database;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.IVitalDevice;
import com.brirotro.sdk.utils.ObjectUtils;

import java.util.Map;
import java.util.Objects;

public class DeviceRecord implements IVitalDevice {

    /**
     * Row id; it stays 0 unless it is set or copied from another IVitalDevice.
     */
    public long id;

    public String deviceId;

    public String deviceSn;

    public String deviceName;

    public DeviceModel deviceModel;

    public String hwVersion;

    public String fwVersion;

    /**
     * Extra attributes; setExtras rejects null, but the no-argument and IVitalDevice constructors
     * can leave this null, and then getExtra and putExtra throw.
     */
    public Map<String, Object> extras;

    public DeviceRecord() {

    }

    /**
     * Goes through the setters, so a Device with null extras makes this constructor throw
     * NullPointerException.
     */
    public DeviceRecord(Device device) {
        this.setDeviceID(device.getId());
        this.setDeviceSN(device.getSn());
        this.setDeviceName(device.getName());
        this.setDeviceModel(device.getModel());
        this.setHwVersion(DeviceInfoUtils.getHwVersion(device));
        this.setFwVersion(DeviceInfoUtils.getFwVersion(device));
        this.setExtras(device.getExtras());
    }

    /**
     * Assigns fields directly, so it keeps whatever map reference getExtras returns and skips the
     * null check in setExtras.
     */
    public DeviceRecord(IVitalDevice device) {
        this.id = device.getId();
        this.deviceId = device.getDeviceID();
        this.deviceSn = device.getDeviceSN();
        this.deviceName = device.getDeviceName();
        this.deviceModel = device.getDeviceModel();
        this.hwVersion = device.getHwVersion();
        this.fwVersion = device.getFwVersion();
        this.extras = device.getExtras();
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
        return deviceId;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.deviceId = deviceID;
    }

    @Override
    public String getDeviceSN() {
        return deviceSn;
    }

    @Override
    public void setDeviceSN(String deviceSN) {
        this.deviceSn = deviceSN;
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
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    @Override
    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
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

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        // requireNonNull throws NullPointerException on null rather than storing it.
        this.extras = Objects.requireNonNull(extras);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        // Unchecked cast: a missing key or a null value yields null, while a value of another type
        // fails with ClassCastException where the caller assigns it.
        return extras.get(key) == null ? null : (T) extras.get(key);
    }

    public void putExtra(String key, Object value) {
        // Writes into the current map, so it fails when extras is null or the map is unmodifiable.
        this.extras.put(key, value);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof admits subclasses, so a subclass instance can equal a plain DeviceRecord.
        if (!(o instanceof DeviceRecord)) return false;
        DeviceRecord that = (DeviceRecord) o;
        // deviceModel is compared by reference, and extras go through ObjectUtils.mapDeepEquals
        // rather than Map.equals.
        return id == that.id &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(deviceSn, that.deviceSn) &&
                Objects.equals(deviceName, that.deviceName) &&
                deviceModel == that.deviceModel &&
                Objects.equals(hwVersion, that.hwVersion) &&
                Objects.equals(fwVersion, that.fwVersion) &&
                ObjectUtils.mapDeepEquals(getExtras(), that.getExtras());

    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return Objects.hash(id, deviceId, deviceSn, deviceName, deviceModel, hwVersion, fwVersion, extras);
    }
}
