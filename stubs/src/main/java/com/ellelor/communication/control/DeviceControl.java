package com.ellelor.communication.control;

import com.ellelor.communication.manager.iHealthDevicesManager;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): the control of one linked device; each call goes to the device, which answers through the manager's notify. */
public class DeviceControl {
    protected final String mac;
    protected final String type;

    public DeviceControl(String mac, String type) {
        this.mac = mac;
        this.type = type;
    }

    protected void call(String method, Object... args) {
        iHealthDevicesManager.getInstance().deviceCall(mac, type, method, args);
    }

    public void disconnect() {
        iHealthDevicesManager.getInstance().disconnectDevice(mac, type);
    }
}
