package com.brirotro.sdk;

import com.brirotro.sdk.connect2.ConnectMonitor;
import com.brirotro.sdk.device.DeviceHub;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The SDK starts once per test run, so its connect monitor's thread outlives each test, while
 * Robolectric resets the app between tests. A background reconnect pass that falls between two
 * tests can't make a BluetoothDevice there ("Failed to resolve AttributionSource") and ends the
 * thread, and every later connect then fails. Like a new app process, each test starts the
 * monitor on a new thread (registered in META-INF/services).
 */
public class FreshConnectMonitor implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ConnectMonitor monitor = DeviceHub.getInstance().getConnector();
        if (monitor == null || !monitor.started) return;
        if (monitor.handlerThread.isAlive()) {
            monitor.disconnect();
        } else {
            monitor.connectors.clear();
            monitor.started = false;
        }
        monitor.release();
    }
}
