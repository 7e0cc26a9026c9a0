package com.ellelor.communication.manager;

import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Hs2sControl;

/**
 * Where the tests begin behind the iHealth licence check (the stand-in's connectDevice always
 * refuses): the link the iHealth SDK makes once a licence passes, the device's control in place and
 * status 1 (connected) to the registered callbacks.
 */
public class LicensedLink {

    public static void link(String mac, String type) {
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        synchronized (manager) {
            manager.controls.put(mac, "BP5S".equals(type) ? new Bp5sControl(mac, type) : new Hs2sControl(mac, type));
        }
        manager.handler.post(() -> manager.connectionState(mac, type, 1));
    }
}
