/*
 * Tracks one device's connection for the background resume loop. While it is registered on the
 * event bus (activate/deactivate), it watches scan results for its address, follows OTA start and
 * stop, and restarts a data watchdog whenever a characteristic change arrives for it. When a scan
 * result shows the device neither connecting nor connected, and auto-connect is on, it checks
 * canResume and the retry budget, then posts resumeRunnable 200 ms later to reconnect through
 * DeviceHub. The watchdog disconnects a device that is connected but silent, or sends one model a
 * heartbeat first. Forced disconnects deactivate the connector, while other disconnects request an
 * immediate resume.
 */
package com.brirotro.sdk.connect2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.base.ConnectEventPoster;
import com.brirotro.sdk.base.connect.ConnectResumeStrategy;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.database.DeviceRecord;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.event.ConnectionEvents;
import com.brirotro.sdk.scan.ScanEvent;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.ota.OtaEvent;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.List;
import java.util.Map;

/**
 * Connector maintain the SDK connecting status for a device, SDK can resume from interruption.
 */
public class DeviceConnector extends ConnectEventPoster implements IdentityLogger {

    public static final String TAG = "Connector";
    public static final int MSG_RETRY = 1;
    /**
     * Wall-clock time of the last data seen for this device. It stays null until the first data
     * arrives, and while it is null both timeout checks return false.
     */
    public volatile Long lastDataTime;
    /**
     * Set by onOTAEvent. While true, canResume refuses, and a non-forced disconnect does not
     * request an immediate resume.
     */
    public volatile boolean isOta;
    public DatabaseManager database;
    public ConnectResumeStrategy resumeStrategy;
    public Context context;
    public Device device;
    public Handler handler;
    public DeviceHub deviceHub;
    /**
     * When isAutoConnect() is false, scan results and canResume never trigger a reconnect.
     */
    public BleConnectOptions options;

    public DeviceConnector(Context context, DeviceHub deviceHub, Device device, Looper looper, ConnectResumeStrategy resumeStrategy, BluetoothConnectListener connectResumeListener) {
        super(connectResumeListener);
        this.context = context;
        this.deviceHub = deviceHub;
        this.device = device;
        // Built on the looper the monitor passes in, so the resume and watchdog runnables run on
        // the monitor's HandlerThread.
        this.handler = new Handler(looper);
        this.resumeStrategy = resumeStrategy;
        // If the device has no "options" extra, it falls back to the strategy's options, then to
        // default-built options. The result is written back into the device so the field below is
        // never read from a missing extra.
        if (device.getExtraInfo("options") == null) {
            if (resumeStrategy.getOptions() == null) {
                device.putExtraInfo("options", new BleConnectOptions.Builder().build());
            } else {
                device.putExtraInfo("options", resumeStrategy.getOptions());
            }
        }
        this.options = (BleConnectOptions) device.getExtraInfo("options");
        this.database = DatabaseManager.getInstance();
    }

    public static BluetoothConnectListener getConnectResumeListener(DeviceConnector connector) {
        // Returns the listener field inherited from ConnectEventPoster.
        return connector.listener;
    }

    @Subscribe
    public void onCharacteristicChange(OtaTransfer iTransfer) {
        // The device id is compared with the Bluetooth address; the monitor also uses the id as a
        // scan-filter address.
        if (iTransfer.device.getAddress().equals(device.getId())) {
            lastDataTime = System.currentTimeMillis();
            handler.removeCallbacks(dataTimeoutRunnable);
            // Each data arrival pushes the watchdog back by one data-receive timeout, so it fires
            // only after that much silence.
            handler.postDelayed(dataTimeoutRunnable, resumeStrategy.getDataReceiveTimeOut());
        }
    }

    @Override
    public void onConnected(Device device) {
        // A successful connect restores the full retry budget for the next loss.
        retryCount = 0;
        super.onConnected(device);
        if (connectedListener != null) {
            connectedListener.onConnected(device);
        }
    }

    @Override
    public void onDisconnected(Device device, boolean force) {
        // The device is dropped from the hub and the watchdog stopped before listeners run, so a
        // stale watchdog cannot disconnect the next connection.
        deviceHub.removeDevice(device);
        handler.removeCallbacks(dataTimeoutRunnable);
        super.onDisconnected(device, force);
        if (disconnectedListener != null) {
            disconnectedListener.onDisconnected(device, force);
        }
        if (force) {
            // A forced disconnect stops all listening, so scan results no longer resume this
            // device until it is activated again.
            deactivate();
        } else {
            // try connect immediately for initiative disconnect
            if (!isOta) {
                // Asks the hub's connector to run the resume loop at once, unless an OTA is in
                // progress.
                DeviceHub.getInstance().getConnector().scheduleResume(0);
            }
        }
    }

    @Override
    public void onError(Device device, int errorCode, String errorMsg) {
        // Unlike onDisconnected, an error neither deactivates nor requests a resume. The connector
        // stays registered, so the next matching scan result can retry.
        deviceHub.removeDevice(device);
        handler.removeCallbacks(dataTimeoutRunnable);
        super.onError(device, errorCode, errorMsg);
        if (errorListener != null) {
            errorListener.onError(device, errorCode, errorMsg);
        }
    }

    @Subscribe
    public void onOTAEvent(OtaEvent event) {
        if (event.mac.equals(device.getId())) {
            // Only an event named OTA_START (any case) sets the flag; any other OTA event for this
            // address clears it.
            isOta = event.event.equalsIgnoreCase("OTA_START");
        }
    }

    @Subscribe
    public void onScanEvent(ScanEvent event) {
        if (!event.action.equals("ON_SCAN_RESULT")) {
            return;
        }
        if (!event.result.getDevice().getAddress().equals(device.getId())) {
            return;
        }

        // if auto-connect of given options is false, just ignore all the following processing
        if (options != null && !options.isAutoConnect()) {
            return;
        }
        if (!DeviceHub.getInstance().isConnecting(device) && !DeviceHub.getInstance().isConnected(device)) {
            // Several scan results can arrive before the delayed resume runs; this flag lets only
            // the first one schedule it.
            if (resuming) {
                // step out the connect process if an earlier scan event has scheduled a resume
                return;
            }
            // resume for a device
            resuming = true;
            LogUtils.d(TAG, device.getId() + ", " + device.getName() + " : not connected, should resume connect.");
            EventBusHelper.getDefault().post(ConnectionEvents.resumeEvent(
                    BluetoothUtils.getRemoteDevice(device.getId()), options));
            if (getConnectResumeListener(this) != null) {
                // A listener returning true cancels this resume and clears the flag, so a later
                // scan result may try again.
                boolean abort = getConnectResumeListener(this).onResume(device);
                if (abort) {
                    LogUtils.d(TAG, device.getId() + ", " + device.getName() + " : onResume return true, abort resume connect");
                    resuming = false;
                    return;
                }
            }
            notifyScanCycle();
            boolean scheduled = tryResume();
            if (!scheduled) {
                // If tryResume refused, the flag is cleared here; otherwise resumeRunnable clears
                // it when it runs.
                resuming = false;
            }
        }
    }

    public final void sendHeartbeat(Device device) {
        // Command type 2002 with a 3-second timeout. Success restarts the watchdog, and failure
        // disconnects silently.
        CommandRequest request = new CommandRequest.Builder()
                .setTimeout(3000L)
                .setType(2002)
                .build();
        VitalClient.getInstance().execute(device, request, new Callback() {
            @Override
            public void onComplete(Map<String, Object> extendsInfo) {
                handler.removeCallbacks(dataTimeoutRunnable);
                handler.postDelayed(dataTimeoutRunnable, resumeStrategy.getDataReceiveTimeOut());
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.w(TAG, LogCommon.getPrefix(DeviceConnector.this.device) + ", with HeartBeat command error code = " + errorCode + ", msg = " + msg);
                DeviceHub.getInstance().disconnectSilently(device);
            }
        });
    }

    public final void notifyScanCycle() {
        // Posts a start and a stop scan event back to back and calls the matching listener
        // methods, so observers see a complete scan cycle for a device found by the shared scan.
        EventBusHelper.getDefault().post(ConnectionEvents.startScanEvent(
                BluetoothUtils.getRemoteDevice(device.getId()), options));

        if (listener != null) {
            listener.onStartScan(device);
        }
        EventBusHelper.getDefault().post(ConnectionEvents.stopScanEvent(
                BluetoothUtils.getRemoteDevice(device.getId()), options));
        LogUtils.d(TAG, "onStopScan: found = true, connectResumeListener == null ? " + (listener == null));
        if (listener != null) {
            listener.onStopScan(device);
        }
    }

    public interface OnConnectedListener {
        void onConnected(Device device);
    }

    public interface OnErrorListener {
        void onError(Device device, int errorCode, String errorMsg);
    }

    public interface OnDisconnectedListener {
        void onDisconnected(Device device, boolean force);
    }

    public OnConnectedListener connectedListener = null;
    public OnErrorListener errorListener = null;
    public OnDisconnectedListener disconnectedListener = null;

    public Runnable resumeRunnable = new Runnable() {
        // Connects only when BluetoothUtils.isCached reports the id. In every case it clears
        // resuming, so the next scan result can schedule another attempt.
        @Override
        public void run() {
            // connect only if the device is in the Bluetooth cache
            if (BluetoothUtils.isCached(device.getId())) {
                DeviceHub.getInstance().connectInternal(device, options,
                        getConnectResumeListener(DeviceConnector.this));
                handler.removeCallbacks(resumeRunnable);
            }
            resuming = false;
        }
    };

    public volatile boolean resuming = false;
    public final Runnable dataTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            int connectStatus = VitalClient.getInstance().getConnectStatus(device);
            // For example, with a 10000 ms timeout: data last seen 25000 ms ago exceeds twice the
            // timeout, so the device is disconnected. At 15000 ms the data counts as stale, so
            // VV330_1 gets a heartbeat and other models re-arm the watchdog. At 5000 ms nothing
            // happens and nothing is re-posted.
            if (VitalClient.getInstance().isConnected(device)) {

                if (VitalClient.getInstance().isDeviceReady(device)) {
                    // connected, ready, but no data received !!!
                    if (isDataReceiveTimeout()) {
                        LogUtils.w(TAG, LogCommon.getPrefix(device) + ", connected, ready, but data receive time out!");
                        DeviceHub.getInstance().disconnectSilently(device);
                    } else if (isDataUpdateTimeout()) {
                        if (device.getModel() == DeviceModel.VV330_1) {
                            // connected, and data not updated, try to send heart beat command
                            LogUtils.d(TAG, device.getId() + ", " + device.getName() + " : connected, but data update time out.");
                            sendHeartbeat(device);
                        } else {
                            handler.postDelayed(dataTimeoutRunnable, resumeStrategy.getDataReceiveTimeOut());
                        }
                    }
                } else {
                    // A connected device that is not ready is disconnected only when its connect
                    // status is 0.
                    if (connectStatus == 0) {
                        // connected, but not ready, and data receive time out !!!
                        LogUtils.w(TAG, LogCommon.getPrefix(device) + ", connected, but not ready, and data receive time out!");
                        DeviceHub.getInstance().disconnectSilently(device);
                    }
                }
            }

        }
    };


    public final boolean canResume() {
        // if auto-connect of given options is false, just ignore all the following processing
        if (options != null && !options.isAutoConnect()) {
            return false;
        }
        int result = BleRuntimeChecker.checkBleRuntime(VitalClient.getInstance().getAppContext());
        if (result != 0) {
            LogUtils.w("try resume connection error, runtime code = " + result);
            return false;
        }
        if (isOta) {
            LogUtils.d(TAG, "device: " + device + " is doing OTA ...");
            return false;
        }
        int status = VitalClient.getInstance().getConnectStatus(device);
        if (status == 1) {
            LogUtils.d(TAG, device.getId() + ", " + device.getName() + " is connecting ...");
            return false;
        } else if (status == 3) {
            LogUtils.d(TAG, device.getId() + ", " + device.getName() + " is disconnecting ...");
            return false;
        }
        return true;
    }

    public final boolean isDataUpdateTimeout() {
        // True once more than one data-receive timeout has passed since the last data; always
        // false before any data.
        return lastDataTime != null && System.currentTimeMillis() - lastDataTime > resumeStrategy.getDataReceiveTimeOut();
    }

    public final boolean isDataReceiveTimeout() {
        // True once more than twice the data-receive timeout has passed.
        return lastDataTime != null && System.currentTimeMillis() - lastDataTime > resumeStrategy.getDataReceiveTimeOut() * 2;
    }

    public boolean isRegistered() {
        // Event-bus registration doubles as the active flag; the monitor uses it to avoid
        // re-activating a connector.
        return EventBusHelper.isRegister(this);
    }


    /**
     * Counts resume attempts since the last successful connect.
     */
    public long retryCount;

    public final boolean tryResume() {
        if (!canResume()) return false;
        // With a total count of 3, calls at counts 0 through 3 schedule a resume. The fifth call
        // finds 4 > 3, deactivates the connector and resets the count.
        if (retryCount > resumeStrategy.getRetryTotalCount()) {
            deactivate();
            retryCount = 0;
            return false;
        }
        retryCount++;

        // The 200 ms delay runs the reconnect on the handler thread after this scan event is done.
        handler.postDelayed(resumeRunnable, 200);
        return true;
    }

    public void activate() {
        EventBusHelper.register(this);
        // Clears any leftover resume or watchdog callbacks, so activation starts from a clean
        // schedule.
        handler.removeCallbacksAndMessages(null);
        resuming = false;
    }

    public void deactivate() {
        resuming = false;
        // Both deactivate and activate clear the resuming flag and the scheduled callbacks;
        // deactivate also stops event delivery.
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
    }

    public void setOnConnectedListener(OnConnectedListener listener) {
        this.connectedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOptions(BleConnectOptions options) {
        this.options = options;
    }

    public void setOnDisconnectedListener(OnDisconnectedListener listener) {
        this.disconnectedListener = listener;
    }

    public final BleConnectOptions loadOptions(Device device) {
        // Prefers the "options" extra on the device, then the extras of the first stored row with
        // this id, and returns null when neither exists.
        BleConnectOptions options = (BleConnectOptions) device.getExtraInfo("options");

        if (options != null) {
            return options;
        }
        List<DeviceRecord> vitalDevices = database.getDeviceDao().queryDevicesById(device.getId());
        if (vitalDevices != null && vitalDevices.size() > 0) {
            Device storedDevice = new Device(
                    vitalDevices.get(0).getDeviceID(),
                    vitalDevices.get(0).getDeviceName(),
                    vitalDevices.get(0).getExtras());
            DeviceInfoUtils.initModel(device);
            LogUtils.d(TAG, LogCommon.getPrefix(device, this) + ", query from DB VitalDevice = " + GSON.toJson(vitalDevices.get(0)));
            return (BleConnectOptions) storedDevice.getExtraInfo("options");
        }
        return null;
    }

    public final void resolveOptions(Device device) {
        // The chosen options are also written into resumeStrategy. The monitor shares that
        // strategy with every connector, so this changes the fallback for connectors created
        // later.
        BleConnectOptions options = loadOptions(device);
        if (options == null) {
            if (resumeStrategy.getOptions() == null) {
                options = new BleConnectOptions.Builder().build();
            } else {
                options = resumeStrategy.getOptions();
            }

        }
        resumeStrategy.setOptions(options);
        this.options = options;
    }
}
