/*
 * Wraps a BluetoothConnectListener so that each connection callback is also broadcast on the
 * default event bus. Every override first looks up the remote Bluetooth device from the Device id.
 * It posts the matching ConnectionEvents event with the current connectOptions, then forwards the
 * call to the wrapped proxy, so subscribers see the event before the listener does. Connected,
 * device-ready, disconnected and error callbacks are also recorded through EventLogger.
 * connectOptions is read at each post, so it should be set before the first callback; until then
 * events carry null.
 */
package com.brirotro.sdk.base;

import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.device.ConnectListenerProxy;
import com.brirotro.sdk.event.ConnectionEvents;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;

public class ConnectEventPoster extends ConnectListenerProxy {

    /**
     * Attached to every event posted. A change affects only events posted afterwards.
     */
    public BleConnectOptions connectOptions;

    public ConnectEventPoster(BluetoothConnectListener listener) {
        super(listener);
    }

    @Override
    public void onConnected(Device device) {
        // device must be non-null, since its id is read before anything is posted or forwarded.
        EventBusHelper.getDefault().post(ConnectionEvents.connected(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        EventLogger.logEventWithExtras(device, "connection", "onConnected");
        super.onConnected(device);
    }

    @Override
    public void onConnecting(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.connecting(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onConnecting(device);
    }

    @Override
    public void onDeviceReady(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.deviceReady(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        EventLogger.logEventWithExtras(device, "connection", "onDeviceReady");
        super.onDeviceReady(device);
    }

    @Override
    public void onDisConnecting(Device device, boolean isForce) {
        // Both the disconnecting and disconnected events carry isForce, and the disconnected log
        // also records its value.
        EventBusHelper.getDefault().post(ConnectionEvents.disConnecting(BluetoothUtils.getRemoteDevice(device.getId()), isForce, connectOptions));
        super.onDisConnecting(device, isForce);
    }

    @Override
    public void onDisconnected(Device device, boolean isForce) {
        EventBusHelper.getDefault().post(ConnectionEvents.disconnected(BluetoothUtils.getRemoteDevice(device.getId()), isForce, connectOptions));
        EventLogger.logEventWithExtras(device, "disconnection", "isForce = " + isForce);
        super.onDisconnected(device, isForce);
    }

    @Override
    public void onEnableNotify(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.enableNotify(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onEnableNotify(device);
    }

    @Override
    public void onError(Device device, int code, String msg) {
        EventBusHelper.getDefault().post(ConnectionEvents.error(BluetoothUtils.getRemoteDevice(device.getId()), code, msg, connectOptions));

        // Code and message are wrapped in an ErrorInfo only so they can be written to the command
        // event log as one GSON JSON string.
        RealCommand.ErrorInfo errorInfo = new RealCommand.ErrorInfo();
        errorInfo.code = code;
        errorInfo.message = msg;
        EventLogger.logCommandEvent(device, "connection", null, GSON.toJson(errorInfo), null);
        super.onError(device, code, msg);
    }

    @Override
    public boolean onResume(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.resume(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        // The event is posted whatever the wrapped listener then returns, and that result is
        // passed back unchanged.
        return super.onResume(device);
    }

    @Override
    public void onRetryConnect(Device device, int totalRetryCount, int currentCount, long timeout) {
        // The retry counts and timeout go only to the wrapped listener; the posted event holds
        // just the device and options.
        EventBusHelper.getDefault().post(ConnectionEvents.retryConnect(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onRetryConnect(device, totalRetryCount, currentCount, timeout);
    }

    @Override
    public void onServiceReady(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.serviceReady(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onServiceReady(device);
    }

    @Override
    public void onStart(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.start(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onStart(device);
    }

    @Override
    public void onStartScan(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.startScan(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onStartScan(device);
    }

    @Override
    public void onStopScan(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.stopScan(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onStopScan(device);
    }

    @Override
    public void onTryReconnect(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.tryReconnect(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onTryReconnect(device);
    }

    @Override
    public void onTryRescanning(Device device) {
        EventBusHelper.getDefault().post(ConnectionEvents.tryRescanning(BluetoothUtils.getRemoteDevice(device.getId()), connectOptions));
        super.onTryRescanning(device);
    }

    public void setConnectOptions(BleConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }

    public BleConnectOptions getConnectOptions() {
        return connectOptions;
    }
}
