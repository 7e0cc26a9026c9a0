package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): reads the stored readings of one user or of all. */
public class AHBpmSyncSetting extends BTDeviceSyncSetting {
    private final int type;
    private boolean all;
    private int userNum;

    public AHBpmSyncSetting(int type) {
        this.type = type;
    }

    public void setSyncAll(boolean all) { this.all = all; }
    public boolean isSyncAll() { return all; }
    public void setUserNum(int userNum) { this.userNum = userNum; }
    public int getUserNum() { return userNum; }
}
