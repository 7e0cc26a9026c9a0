package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.IDeviceData;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): the monitor's answer to a command. */
public class AHBpmConfigData extends IDeviceData {
    private final int currentUser;
    private final int timeState;
    private final boolean voiceState;
    private final AHBpmConfig config;
    private final int resp;

    public AHBpmConfigData(int currentUser, int timeState, boolean voiceState, AHBpmConfig config, int resp) {
        this.currentUser = currentUser;
        this.timeState = timeState;
        this.voiceState = voiceState;
        this.config = config;
        this.resp = resp;
    }

    public int getCurrentUser() { return currentUser; }
    public int getTimeState() { return timeState; }
    public boolean isVoiceState() { return voiceState; }
    public AHBpmConfig getConfig() { return config; }
    public int getResp() { return resp; }
}
