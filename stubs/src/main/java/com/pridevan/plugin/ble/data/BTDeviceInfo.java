package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): what it knows of a device. */
public class BTDeviceInfo {
    private String macAddress;
    private String deviceName;
    private int deviceType;
    private String deviceSn;
    private String firmwareVersion;
    private String hardwareVersion;
    private String softwareVersion;
    private String manufactureData;

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public String getDeviceSn() { return deviceSn; }
    public void setDeviceSn(String deviceSn) { this.deviceSn = deviceSn; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public String getSoftwareVersion() { return softwareVersion; }
    public void setSoftwareVersion(String softwareVersion) { this.softwareVersion = softwareVersion; }
    public String getManufactureData() { return manufactureData; }
    public void setManufactureData(String manufactureData) { this.manufactureData = manufactureData; }

    @Override
    public String toString() {
        return "BTDeviceInfo{" + macAddress + ", " + deviceName + ", type " + deviceType + ", sn " + deviceSn + "}";
    }
}
