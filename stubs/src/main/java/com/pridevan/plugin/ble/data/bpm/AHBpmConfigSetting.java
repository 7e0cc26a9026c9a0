package com.pridevan.plugin.ble.data.bpm;

import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): a monitor command, with the user for SwitchUser. */
public class AHBpmConfigSetting extends BTDeviceSyncSetting {
    private final AHBpmConfig config;
    private final int user;

    public AHBpmConfigSetting(AHBpmConfig config) {
        this(config, 0);
    }

    public AHBpmConfigSetting(AHBpmConfig config, int user) {
        this.config = config;
        this.user = user;
    }

    public AHBpmConfig getConfig() { return config; }
    public int getUser() { return user; }

    @Override
    public String toString() {
        return "AHBpmConfigSetting{" + config + ", user " + user + "}";
    }
}
