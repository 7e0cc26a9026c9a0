/*
 * Models a device by id, name and signal strength, plus a string-keyed extras map. Channel number,
 * serial, product type and model are kept as entries in that map. The deprecated accessors pass
 * this device to DeviceInfoUtils. Constructors without rssi use -100, and the JSON constructor
 * parses extras with Gson. Equality and hashing use only id, and clone gives the copy its own
 * extras map.
 */
package com.brirotro.sdk.model;

import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.utils.GSON;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Device implements Serializable, Cloneable {
    private static final long serialVersionUID = 8510538838259227820L;
    private Map<String, Object> extras;
    private String id;
    private String name;
    private int rssi;
    /**
     * Type token that makes Gson build a HashMap<String, Object>. Gson reads JSON numbers into
     * such a map as Double, which is why getProductType casts to Number.
     */
    private static final Type sMapType = new TypeToken<HashMap<String, Object>>() {
    }.getType();

    @Deprecated
    public void setFwVersion(String fwVersion) {
        DeviceInfoUtils.setFwVersion(this, fwVersion);
    }

    @Deprecated
    public void setHwVersion(String hwVersion) {
        DeviceInfoUtils.setHwVersion(this, hwVersion);
    }

    @Deprecated
    public void setAccSamplingFrequency(int accSamplingFrequency) {
        DeviceInfoUtils.setAccSamplingFrequency(this, accSamplingFrequency);
    }

    @Deprecated
    public void setAccSamplingAccuracy(int accSamplingAccuracy) {
        DeviceInfoUtils.setAccSamplingAccuracy(this, accSamplingAccuracy);
    }

    /**
     * Alias that stores the ECG sampling frequency.
     */
    @Deprecated
    public void setSamplingFrequency(int samplingFrequency) {
        setEcgSamplingFrequency(samplingFrequency);
    }

    @Deprecated
    public void setEcgSamplingFrequency(int samplingFrequency) {
        DeviceInfoUtils.setEcgSamplingFrequency(this, samplingFrequency);
    }

    @Deprecated
    public void setHasHR(boolean hasHR) {
        DeviceInfoUtils.setHasHR(this, hasHR);
    }

    @Deprecated
    public void setManufacturer(String manufacturer) {
        DeviceInfoUtils.setManufacturer(this, manufacturer);
    }

    @Deprecated
    public void setMagnification(int magnification) {
        DeviceInfoUtils.setMagnification(this, magnification);
    }

    @Deprecated
    public void setEncryption(boolean encryption) {
        DeviceInfoUtils.setEncryption(this, encryption);
    }

    /**
     * Null values are skipped, so passing null leaves any earlier value for the key in place.
     */
    public <T> void putExtraInfo(String key, T info) {
        if (info != null) {
            getExtras().put(key, info);
        }
    }

    /**
     * Adds or overwrites every entry directly, so null values are copied in, unlike putExtraInfo.
     */
    public void putExtras(Map<String, Object> extras) {
        this.extras.putAll(extras);
    }

    /**
     * Returns null for a missing key or a null value. The cast is unchecked, so a type mismatch
     * surfaces as ClassCastException where the caller assigns the result.
     */
    public <T> T getExtraInfo(String key) {
        if (getExtras().isEmpty() || getExtras().get(key) == null) {
            return null;
        }
        return (T) getExtras().get(key);
    }

    @Deprecated
    public String getFwVersion() {
        return DeviceInfoUtils.getFwVersion(this);
    }

    @Deprecated
    public String getHwVersion() {
        return DeviceInfoUtils.getHwVersion(this);
    }

    @Deprecated
    public int getAccSamplingFrequency() {
        return DeviceInfoUtils.getAccSamplingFrequency(this);
    }

    @Deprecated
    public int getAccSamplingAccuracy() {
        return DeviceInfoUtils.getAccSamplingAccuracy(this);
    }

    @Deprecated
    public int getSamplingFrequency() {
        return getEcgSamplingFrequency();
    }

    @Deprecated
    public int getEcgSamplingFrequency() {
        return DeviceInfoUtils.getEcgSamplingFrequency(this);
    }

    @Deprecated
    public int getMagnification() {
        return DeviceInfoUtils.getMagnification(this);
    }

    @Deprecated
    public boolean hasHR() {
        return DeviceInfoUtils.hasHR(this);
    }

    @Deprecated
    public String getManufacturer() {
        return DeviceInfoUtils.getManufacturer(this);
    }

    public Device(String id, String name, int rssi) {
        this(id, name, rssi, new HashMap());
    }

    /**
     * Uses -100 as the signal strength when none is known.
     */
    public Device(String id, String name, Map<String, Object> extras) {
        this(id, name, -100, extras);
    }

    /**
     * Stores the given map itself, so later changes by the caller show up in this device.
     */
    public Device(String id, String name, int rssi, Map<String, Object> extras) {
        this.id = id;
        this.name = name;
        this.rssi = rssi;
        this.extras = extras;
    }

    public Device(String id, String name, String extras) {
        this(id, name, -100, (Map<String, Object>) GSON.fromJson(extras, sMapType));
    }

    /**
     * Shares the source's extras map instead of copying it, so extra changes on either object
     * affect both. Use clone for a separate map.
     */
    public Device(Device device) {
        this(device.id, device.name, device.rssi, device.getExtras());
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "Device{id='" + this.id + "', name='" + this.name + "', rssi=" + this.rssi + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Device)) {
            return false;
        }
        Device device = (Device) o;
        return this.id.equals(device.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public Device clone() {
        Device device;
        try {
            // Object.clone copies field references, so the clone is given its own extras map
            // here. The catch branch builds a fresh map, but it is never reached because
            // Device implements Cloneable.
            device = (Device) super.clone();
            device.extras = new HashMap<String, Object>();
        } catch (CloneNotSupportedException e) {
            device = new Device(this.id, this.name, this.rssi);
        }
        device.setId(this.id);
        device.setName(this.name);
        device.setRssi(this.rssi);
        // Each entry is copied under its own key, with null values skipped.
        for (Map.Entry<String, Object> entry : getExtras().entrySet()) {
            device.putExtraInfo(entry.getKey(), entry.getValue());
        }
        return device;
    }

    @Deprecated
    public boolean isEncryption() {
        return DeviceInfoUtils.isEncryption(this);
    }

    @Deprecated
    public boolean isVVBP() {
        return DeviceInfoUtils.isVVBP(this);
    }

    @Deprecated
    public boolean isVV200() {
        return DeviceInfoUtils.isVV200(this);
    }

    @Deprecated
    public boolean isVV310() {
        return DeviceInfoUtils.isVV310(this);
    }

    @Deprecated
    public boolean isVV330_1() {
        return DeviceInfoUtils.isVV330_1(this);
    }

    @Deprecated
    public boolean isVV330() {
        return DeviceInfoUtils.isVV330(this);
    }

    @Deprecated
    public boolean isVV340() {
        return DeviceInfoUtils.isVV340(this);
    }

    @Deprecated
    public Map<String, Object> getDeviceInfo() {
        return getExtras();
    }

    @Deprecated
    public void setDeviceInfo(Map<String, Object> deviceInfo) {
        setExtras(deviceInfo);
    }

    public String getChannelNumber() {
        // Throws ClassCastException if a non-String is stored under the key.
        return (String) getExtraInfo("channelNumber");
    }

    public void setChannelNumber(String channelNumber) {
        putExtraInfo("channelNumber", channelNumber);
    }

    public String getSn() {
        return (String) getExtraInfo("sn");
    }

    public void setSn(String sn) {
        putExtraInfo("sn", sn);
    }

    /**
     * Returns 0 when absent. A Gson-parsed Double such as 1.0 becomes 1.
     */
    public Integer getProductType() {
        Number productType = (Number) getExtraInfo("productType");
        return Integer.valueOf(productType == null ? 0 : productType.intValue());
    }

    public void setProductType(Integer productType) {
        putExtraInfo("productType", productType);
    }

    /**
     * A String value, as from JSON, is turned into the enum on each call without being written
     * back, and unknown names give Unknown. If the key is absent, null is returned.
     */
    public DeviceModel getModel() {
        Object model = getExtraInfo("model");
        if (model instanceof String) {
            try {
                return DeviceModel.valueOf((String) model);
            } catch (Exception e) {
                return DeviceModel.Unknown;
            }
        }
        return (DeviceModel) model;
    }

    /**
     * A null or unmatched name makes valueOf throw, so Unknown is stored instead.
     */
    public void setModel(String model) {
        try {
            putExtraInfo("model", DeviceModel.valueOf(model));
        } catch (Exception e) {
            putExtraInfo("model", DeviceModel.Unknown);
        }
    }

    /**
     * A null model is ignored by putExtraInfo, keeping any earlier value.
     */
    public void setModel(DeviceModel deviceModel) {
        putExtraInfo("model", deviceModel);
    }
}
