/*
 * Passes timing and polling settings for a Checkme O2 device to the connection that DeviceHub
 * holds for it. Each interface setter delegates straight to that connection, and the deprecated
 * file-sync setter is routed to the device-info interval.
 */
package com.brirotro.sdk.device.checkmeo2;

import com.brirotro.sdk.device.CheckmeO2Connection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;

public class CheckmeO2Manager implements ICheckmeO2 {

    private Device mDevice;
    CheckmeO2Connection deviceMaster_checkme_o2;

    public CheckmeO2Manager(Device device) {
        mDevice = device;
        // The cast expects the hub to return a CheckmeO2Connection for this device. The device
        // model is not checked first, so any other connection type fails here with a
        // ClassCastException.
        deviceMaster_checkme_o2 = (CheckmeO2Connection) DeviceHub.getInstance().getConnection(device);
    }


    @Override
    public void setDeviceInfoInterval(long interval) {
        deviceMaster_checkme_o2.setDeviceInfoInterval(interval);
    }

    /**
     * @deprecated use {@link #setDeviceInfoInterval(long)} instead
     */
    @Deprecated
    @Override
    public void setFileSyncInterval(long interval) {
        // Both setters write the same device-info interval, so whichever is called last wins.
        setDeviceInfoInterval(interval);
    }

    @Override
    public void setRealtimeDataInterval(long interval) {
        deviceMaster_checkme_o2.setRealtimeDataInterval(interval);
    }


    @Override
    public void setWhetherAllowRegularReadBattery(boolean whether) {
        deviceMaster_checkme_o2.setAllowRegularReadBattery(whether);
    }

    @Override
    public void setWhetherAllowRegularReadHistoryData(boolean whether) {
        deviceMaster_checkme_o2.setAllowRegularReadHistoryData(whether);
    }
}
