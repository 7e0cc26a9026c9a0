package com.brirotro.sdk.device.checkmeo2;

/**
 * Settings of a Checkme O2 connection: how often it polls, and what.
 */
public interface ICheckmeO2 {

    void setDeviceInfoInterval(long interval);

    void setFileSyncInterval(long interval);

    void setRealtimeDataInterval(long interval);

    void setWhetherAllowRegularReadBattery(boolean whether);

    void setWhetherAllowRegularReadHistoryData(boolean whether);
}
