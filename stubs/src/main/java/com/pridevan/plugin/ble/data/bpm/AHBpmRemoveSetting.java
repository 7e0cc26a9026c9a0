package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): deletes the stored readings of one user or of all. */
public class AHBpmRemoveSetting extends BTDeviceSyncSetting {
    private final int type;
    private boolean all;
    private int userNum;

    public AHBpmRemoveSetting(int type) {
        this.type = type;
    }

    public void setRemoveAll(boolean all) { this.all = all; }
    public boolean isRemoveAll() { return all; }
    public void setUserNum(int userNum) { this.userNum = userNum; }
    public int getUserNum() { return userNum; }
}
