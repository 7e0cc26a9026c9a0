/*
 * Process-wide entry point that initialises Bluetooth and the AM6 controller, then routes device
 * calls to a per-model controller by version string. Only "AM6" is handled; other versions are
 * ignored.
 */
package com.ellelor.sdk.controller;

import android.app.Application;

import com.ellelor.sdk.ble.BleDevice;
import com.ellelor.sdk.ble.BleManager;
import com.ellelor.sdk.controller.am6.Am6Controller;

/**
 * DeviceController
 */
public class DeviceController {

    /**
     * The holder class creates the single instance on first use, and Java class initialisation
     * makes that creation thread-safe.
     */
    public static class InstanceHolder {
        private static final DeviceController instance = new DeviceController();
        public static DeviceController get() {
            return instance;
        }
    }

    public static DeviceController getInstance() {
        return InstanceHolder.get();
    }

    // ----- init -----
    public void init(Application application) {
        // BleManager is initialised before the AM6 controller.
        BleManager.getInstance().init(application);
        Am6Controller.getInstance().init();
    }

    public synchronized void identifyDevice(String mac, String version, BleDevice bleDevice) {
        switch (version) {
            case "AM6":
                Am6Controller.getInstance().identify(mac, bleDevice);
                break;
        }
    }

    public synchronized void initUUID(String version, BleDevice bleDevice) {
        switch (version) {
            case "AM6":
                Am6Controller.getInstance().initUUID(bleDevice);
                break;
        }
    }

    public synchronized void removeDevice(String mac, String version) {
        switch (version) {
            case "AM6":
                Am6Controller.getInstance().removeDevice(mac);
                break;
        }
    }
}
