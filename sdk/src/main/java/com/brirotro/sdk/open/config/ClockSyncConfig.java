package com.brirotro.sdk.open.config;

/**
 * Whether the patch's clock is set to the phone's once it is connected.
 */
public class ClockSyncConfig {
    private boolean allowClockSyncOnceConnected = true;

    public boolean isAllowClockSyncOnceConnected() {
        return allowClockSyncOnceConnected;
    }

    public void setAllowClockSyncOnceConnected(boolean allow) {
        this.allowClockSyncOnceConnected = allow;
    }
}
