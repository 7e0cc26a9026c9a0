/*
 * Holds one temperature reading from a device, along with its battery, firmware, signal strength
 * and frame status. The constructor fills every field except the temperature status and its
 * mirror, which stay null until setTemperatureStatus. It names the device after its serial number
 * and fixes the device type. Many values can be read and written under two names; of each setter
 * pair, one also updates a mirror field and the other does not. Signal strength is forced to -1
 * whenever the frame is HISTORY, both at construction and in both rssi setters, so the frame has
 * to be set before the rssi.
 */
package com.brirotro.model;

import com.brirotro.vdireader.VDIType;

public class CacheTempData {

    public static final long serialVersionUID = 3420589566456783820L;

    public String deviceName;
    public String deviceType;
    public float rawTemp;
    public float displayTemp;
    public VDIType.TEMPERATURE_STATUS temperatureStatus;
    public String fw;
    public int battery;

    public int rssi;
    public long recordTime;
    public String deviceSN;
    public String deviceId;
    public VDIType.FRAME_STATUS flashFrame;

    // Mirror fields, kept in step by the alternative setters and never read here.
    public float rawTempCopy;
    public float displayTempCopy;
    public VDIType.TEMPERATURE_STATUS temperatureStatusCopy;


    public String patchFwCopy;


    public String snCopy;

    public String macAddressCopy;
    public VDIType.FRAME_STATUS flashFrameCopy;


    public long tempTimeCopy;

    public CacheTempData(String deviceSN, float rawTemp, float displayTemp, long recordTime,
                         String fw, int battery, String deviceId, int rssi, VDIType.FRAME_STATUS flashFrame) {
        this.deviceSN = deviceSN;
        // The device name starts as the serial number; setSN keeps the two equal, but setDeviceSN
        // and setDeviceName do not.
        this.deviceName = deviceSN;
        // The device type is fixed here whatever device sent the reading; only setDeviceType
        // changes it afterwards.
        this.deviceType = "Gen 1.5(VV200-6)";
        this.fw = fw;
        this.battery = battery;
        this.deviceId = deviceId;
        // History frames carry no live signal strength
        if (flashFrame != null && flashFrame == VDIType.FRAME_STATUS.HISTORY) {
            this.rssi = -1;
        } else {
            this.rssi = rssi;
        }
        this.displayTemp = displayTemp;
        this.rawTemp = rawTemp;

        this.recordTime = recordTime;
        this.flashFrame = flashFrame;

        // Mirrors take the constructor values, so each starts equal to its primary field.
        this.snCopy = deviceSN;
        this.displayTempCopy = displayTemp;
        this.rawTempCopy = rawTemp;
        this.patchFwCopy = fw;
        this.tempTimeCopy = recordTime;
        this.flashFrameCopy = flashFrame;
        this.macAddressCopy = deviceId;
    }

    public int getBattery() {
        return battery;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public float getDisplayTemp() {
        return displayTemp;
    }

    /**
     * Alias of getDisplayTemp; several getters below also read one field under a second name, for
     * example getMacAddress returns deviceId and getTempTime returns recordTime.
     */
    public float getDisplayTemperature() {
        return displayTemp;
    }

    public VDIType.FRAME_STATUS getFlashFrame() {
        return flashFrame;
    }

    public VDIType.FRAME_STATUS getFrameStatus() {
        return flashFrame;
    }

    public String getFw() {
        return fw;
    }

    public String getMacAddress() {
        return deviceId;
    }

    public int getPatchBatteryLevel() {
        return battery;
    }

    public String getPatchFW() {
        return fw;
    }

    public int getRSSI() {
        return rssi;
    }

    public float getRawTemp() {
        return rawTemp;
    }

    public float getRawTemperature() {
        return rawTemp;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSN() {
        return deviceSN;
    }

    public long getTempTime() {
        return recordTime;
    }

    public VDIType.TEMPERATURE_STATUS getTemperatureStatus() {
        return temperatureStatus;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Changes only deviceSN, so deviceName and snCopy keep the old serial number.
     */
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Changes only displayTemp and leaves displayTempCopy at its old value; setDisplayTemperature
     * updates both.
     */
    public void setDisplayTemp(float displayTemp) {
        this.displayTemp = displayTemp;
    }

    public void setDisplayTemperature(float displayTemperature) {
        this.displayTemp = displayTemperature;
        this.displayTempCopy = displayTemperature;
    }

    /**
     * Does not revisit rssi: switching the frame to HISTORY after a value was stored keeps that
     * value rather than -1.
     */
    public void setFlashFrame(VDIType.FRAME_STATUS flashFrame) {
        this.flashFrame = flashFrame;
    }

    public void setFrameStatus(VDIType.FRAME_STATUS frameStatus) {
        this.flashFrame = frameStatus;
        this.flashFrameCopy = frameStatus;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    public void setMacAddress(String macAddress) {
        this.deviceId = macAddress;
        this.macAddressCopy = macAddress;
    }

    /**
     * There is no battery mirror field, so this behaves the same as setBattery.
     */
    public void setPatchBatteryLevel(int patchBatteryLevel) {
        this.battery = patchBatteryLevel;
    }

    public void setPatchFW(String patchFW) {
        this.fw = patchFW;
        this.patchFwCopy = patchFW;
    }

    public void setRSSI(int rssi) {
        // Reads the current frame, so the frame must be set first; for example, with frame
        // HISTORY, setRSSI(-60) stores -1.
        if (flashFrame != null && flashFrame == VDIType.FRAME_STATUS.HISTORY) {
            this.rssi = -1;
        } else {
            this.rssi = rssi;
        }
    }

    public void setRawTemp(float rawTemp) {
        this.rawTemp = rawTemp;
    }

    public void setRawTemperature(float rawTemperature) {
        this.rawTemp = rawTemperature;
        this.rawTempCopy = rawTemperature;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Applies the same HISTORY rule as setRSSI, so the two setters are interchangeable.
     */
    public void setRssi(int rssi) {
        if (flashFrame != null && flashFrame == VDIType.FRAME_STATUS.HISTORY) {
            this.rssi = -1;
        } else {
            this.rssi = rssi;
        }
    }

    /**
     * Keeps deviceName equal to the serial number, as the constructor does.
     */
    public void setSN(String SN) {
        deviceSN = SN;
        deviceName = SN;
        snCopy = SN;
    }

    public void setTempTime(long tempTime) {
        this.recordTime = tempTime;
        this.tempTimeCopy = tempTime;
    }

    public void setTemperatureStatus(VDIType.TEMPERATURE_STATUS temperatureStatus) {
        this.temperatureStatus = temperatureStatus;
        this.temperatureStatusCopy = temperatureStatus;
    }


    @Override
    public String toString() {
        // A percent sign follows the battery, so a battery of 85 prints as patchBattery=85%;
        // device name, device type, record time and frame status are left out.
        return "CacheTempData{" + "serialNumber=" + deviceSN + ", mac=" + deviceId + ", rawTemperature=" + rawTemp + ", displayTemperature=" + displayTemp + ", temperatureStatus=" + temperatureStatus + ", patchBattery=" + battery + '%' + ", patchFW=" + fw + ", rssi=" + rssi + '}';
    }
}
