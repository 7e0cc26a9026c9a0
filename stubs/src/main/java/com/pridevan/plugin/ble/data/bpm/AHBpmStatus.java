package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): monitor status; battery 0 to 3. */
public class AHBpmStatus extends IDeviceData {
    private final String hardwareVersion;
    private final String softwareVersion;
    private final int historyData1;
    private final int historyData2;
    private final int currentUser;
    private final int battery;

    public AHBpmStatus(String hardwareVersion, String softwareVersion, int historyData1, int historyData2, int currentUser, int battery) {
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.historyData1 = historyData1;
        this.historyData2 = historyData2;
        this.currentUser = currentUser;
        this.battery = battery;
    }

    public String getHardwareVersion() { return hardwareVersion; }
    public String getSoftwareVersion() { return softwareVersion; }
    public int getHistoryData1() { return historyData1; }
    public int getHistoryData2() { return historyData2; }
    public int getCurrentUser() { return currentUser; }
    public int getBattery() { return battery; }
}
