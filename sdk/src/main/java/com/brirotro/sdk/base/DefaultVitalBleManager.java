/*
 * Gives the SDK's Bluetooth manager surface by handing almost every BleManager2 call on to the
 * DeviceHub singleton, often logging the call first. init must run first because it stores the
 * application context and obtains and initialises the hub. Until then every delegating method
 * fails on a null hub. Connect, scan and reconnect are gated on isLicenseFileExists; when it is
 * false they report error 3401 or return null instead of reaching the hub. initApplication
 * optionally wires an activity tracker that isForeground reads.
 */
package com.brirotro.sdk.base;

import android.app.Application;
import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.SampleDataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.BleManager2;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.lifecycle.ActivityTracker;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DefaultVitalBleManager implements BleManager2 {
    /**
     * Static, so every instance shares the context stored by the most recent init call.
     */
    protected static Context mContext;
    protected Application application;

    //如果存在，才能走后续的初始化
    protected volatile boolean isLicenseFileExists;

    /**
     * Null until init runs; it then refers to the DeviceHub singleton.
     */
    protected DeviceHub mDeviceHub;

    // App life cycle tracker
    protected ActivityTracker appLifecycleTracker = new ActivityTracker();

    /**
     * Get app context.
     *
     * @return Context
     */
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public int getConnectStatus(Device device) {
        return mDeviceHub.getConnectStatus(device);
    }

    @Override
    public List<Device> getConnectedDeviceList() {
        return mDeviceHub.getConnectedDeviceList();
    }

    public Device getSDKDevice(Device device) {
        return mDeviceHub.getRealDevice(device);
    }

    @Override
    public int checkBle() {
        int ret = mDeviceHub.checkBle();
        LogUtils.i("VitalClient#checkBle(): ret = " + ret);
        return ret;
    }

    /**
     * Device registerDeviceStatusListener
     *
     * @param sdkDevice
     * @param listener
     */
    @Override
    public void registerDeviceStatusListener(Device sdkDevice, DeviceStatusListener listener) {
        // Calls toString on the device directly, so a null device throws here before the hub is
        // reached.
        LogUtils.d("VitalClient#registerDeviceStatusListener(" + sdkDevice.toString() + ")");
        mDeviceHub.registerDeviceStatusListener(sdkDevice, listener);
    }

    /**
     * Device unregisterDeviceStatusListener
     *
     * @param sdkDevice
     */
    @Override
    public void unregisterDeviceStatusListener(Device sdkDevice) {
        LogUtils.d("VitalClient#unregisterDeviceStatusListener(" + sdkDevice.toString() + ")");
        mDeviceHub.unregisterDeviceStatusListener(sdkDevice);
    }

    /**
     * Add Data Receiver for the specific device.
     *
     * @param sdkDevice
     * @param listener
     */
    @Override
    public void registerDataReceiver(Device sdkDevice, DataReceiveListener listener) {
        LogUtils.d("VitalClient#registerDataReceiver(" + sdkDevice.toString() + ")");
        mDeviceHub.registerDataReceiver(sdkDevice, listener);
    }

    /**
     * Remove Data Receiver from the specific device.
     *
     * @param sdkDevice
     */
    @Override
    public void unregisterDataReceiver(Device sdkDevice) {
        LogUtils.d("VitalClient#unregisterDataReceiver(" + sdkDevice.toString() + ")");
        mDeviceHub.unregisterDataReceiver(sdkDevice);
    }


    /**
     * Add Sample Data Receiver for the specific device.
     *
     * @param sdkDevice
     * @param listener
     */
    @Override
    public void registerSampleDataReceiver(Device sdkDevice, SampleDataReceiveListener listener) {
        LogUtils.d("VitalClient#registerSampleDataReceiver(" + sdkDevice.toString() + ")");
        mDeviceHub.registerSampleDataReceiver(sdkDevice, listener);
    }

    /**
     * Remove Sample Data Receiver from the specific device.
     *
     * @param sdkDevice
     */
    @Override
    public void unregisterSampleDataReceiver(Device sdkDevice) {
        LogUtils.d("VitalClient#unregisterSampleDataReceiver(" + sdkDevice.toString() + ")");
        mDeviceHub.unregisterSampleDataReceiver(sdkDevice);
    }

    /**
     * Connect device.
     *
     * @param device
     * @param options            connect options
     * @param connectionListener connect listener
     */
    @Override
    public void connect(Device device, BleConnectOptions options, BluetoothConnectListener connectionListener) {
        // The device and options are serialised to JSON for the log before the license check, so
        // this happens even when the call is refused.
        LogUtils.i("VitalClient#connect(device = " + GSON.toJson(device)
                + ", options = " + GSON.toJson(options) + ")");
        if (!isLicenseFileExists) {
            LogUtils.w("VitalClient#connect(device = " + GSON.toJson(device)
                    + "), license file not exists");
            // Without a license the error goes straight to the caller's listener with code 3401,
            // and the hub is never asked to connect.
            connectionListener.onError(device, 3401,
                    "Please add the license file provided by samplevendor to APP assets folder!");
            return;
        }
        mDeviceHub.connect(device, options, connectionListener);
    }

    /**
     * Returns null when the license file is absent, which callers must tell apart from the hub's
     * list result.
     */
    public List<Device> connectLastDevice() {
        LogUtils.i("VitalClient#connectLastDevice()");
        if (!isLicenseFileExists) {
            LogUtils.w("VitalClient#connectLastDevice(), license file not exists");
            return null;
        }
        return mDeviceHub.connectLastDevices();
    }


    /**
     * Disconnect with a connection listener
     **/
    @Override
    public void disconnect(Device device, BluetoothConnectListener connectionListener) {
        // The listener is logged by identity hash, so log lines can match this call to the
        // listener given to connect.
        LogUtils.i("VitalClient#disconnect(" + GSON.toJson(device) + "), " + System.identityHashCode(connectionListener));
        mDeviceHub.disconnect(device, connectionListener);
    }


    @Override
    public void disconnect(Device device) {
        LogUtils.i("VitalClient#disconnect(" + GSON.toJson(device) + ")");
        mDeviceHub.disconnect(device);
    }

    @Override
    public void disconnectAll() {
        mDeviceHub.disconnectAll();
    }

    @Override
    public void disconnectAll(boolean quietly) {
        mDeviceHub.disconnectAll(quietly);
    }

    @Deprecated
    @Override
    public void stopScan() {
        LogUtils.i("VitalClient#stopScan()");
        mDeviceHub.stopScan();
    }

    @Override
    public void stopScan(BluetoothScanListener listener) {
        LogUtils.i("VitalClient#stopScan(" + System.identityHashCode(listener) + ")");
        mDeviceHub.stopScan(listener);
    }

    /**
     * Scan all devices.
     *
     * @param listener
     */
    @Override
    public void startScan(ScanOptions options, BluetoothScanListener listener) {
        // Logging depends on the options flag, but the license check below runs either way.
        if (options.getEnableLog()) {
            LogUtils.i("VitalClient#startScan(" + GSON.toJson(options) + ")");
        }
        if (!isLicenseFileExists) {
            LogUtils.w("VitalClient#startScan(), license file not exists");
            listener.onError(3401,
                    "Please add the license file provided by samplevendor to APP assets folder!");
            return;
        }

        // Both extras are cast to String, so a non-String value stored under either key throws
        // ClassCastException here.
        String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
        Map<String, String> map = new HashMap<>();

        // Builds "project_subject": projectId is trimmed and subjectId is not, and null becomes
        // empty. For example, projectId " P1 " with subjectId null gives "P1_", and both null
        // gives "_".
        String projectPart = projectId == null ? "" : projectId.trim();
        projectPart = projectPart + "_";
        String subjectPart = subjectId == null ? "" : subjectId;
        map.put("sensorId", projectPart + subjectPart);

        // The scan event is logged before the hub starts scanning, so it is recorded even if the
        // scan then fails.
        EventLogger.logEventWithExtras(null, "manual scan", GSON.toJson(map));

        mDeviceHub.startScan(options, listener);
    }

    @Override
    public long getPatchClock(Device device) {
        return mDeviceHub.getPatchClock(device);
    }

    @Override
    public boolean isConnected(Device device) {
        return mDeviceHub.isConnected(device);
    }

    @Override
    public boolean isConnecting(Device device) {
        return mDeviceHub.isConnecting(device);
    }

    @Override
    public boolean isDeviceReady(Device device) {
        return mDeviceHub.isDeviceReady(device);
    }


    @Override
    public void enableBle() {
        mDeviceHub.enableBle();
    }

    @Override
    public void disableBle() {
        mDeviceHub.disableBle();
    }

    @Override
    public void registStateListener(BluetoothStateListener listener) {
        mDeviceHub.registStateListener(listener);
    }

    @Override
    public void unregistStateListener(BluetoothStateListener listener) {
        mDeviceHub.unregistStateListener(listener);
    }

    @Override
    public void requestMtu(Device device, int mtu, Callback callback, boolean loggable) {
        mDeviceHub.requestMtu(device, mtu, callback, loggable);
    }

    @Override
    public void readRemoteRssi(Device device, Callback callback, boolean loggable) {
        mDeviceHub.readRemoteRssi(device, callback, loggable);
    }

    @Override
    public void enableNotification(Device device, Callback callback) {
        LogUtils.i("VitalClient#enableNotification(" + device.toString() + ")");
        mDeviceHub.enableNotification(device, callback);
    }

    @Override
    public void disableNotification(Device device, Callback callback) {
        LogUtils.i("VitalClient#disableNotification(" + device.toString() + ")");
        mDeviceHub.disableNotification(device, callback);
    }

    /**
     * A null context throws at once. Otherwise the application context is kept, which replaces the
     * one from any earlier init, and the hub is initialised with it.
     */
    public void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        mContext = context.getApplicationContext();
        mDeviceHub = DeviceHub.getInstance();
        mDeviceHub.init(mContext);
    }

    /**
     * Does nothing here, so hub state and connections are left as they are.
     */
    @Override
    public void destroy() {

    }

    /**
     * SDK中的生命周期跟随初始化传入
     */
    public void initApplication(Application application) {
        this.application = application;
        // A null application is accepted and only skips tracker registration; the reference is
        // still stored.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(appLifecycleTracker);
        }
    }

    /**
     * APP是否在前台
     *
     * @return true表示APP在前台
     */
    public boolean isForeground() {
        // Depends on initApplication having registered the tracker. Without it the result comes
        // from a tracker that receives no lifecycle callbacks.
        return appLifecycleTracker.isActivityStarted();
    }


}
