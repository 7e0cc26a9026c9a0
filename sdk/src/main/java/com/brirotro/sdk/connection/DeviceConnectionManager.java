package com.brirotro.sdk.connection;

import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;

import java.util.Map;

/**
 * Link state of the devices DeviceHub holds, looked up by address.
 */
public class DeviceConnectionManager {

    public static class InstanceHolder {
        public static final DeviceConnectionManager INSTANCE = new DeviceConnectionManager();
    }

    public static DeviceConnectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True when the hub's connection for this address reports state 2, connected.
     */
    public boolean isConnected(String mac) {
        for (Map.Entry<Device, DeviceConnection> entry : DeviceHub.getInstance().connections.entrySet()) {
            if (entry.getKey().getId().equals(mac)) {
                return entry.getValue().getConnectionState() == 2;
            }
        }
        return false;
    }
}
