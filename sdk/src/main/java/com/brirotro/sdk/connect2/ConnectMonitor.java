/*
 * Keeps remembered Bluetooth devices reconnected in the background. connect(device, options)
 * stores a device in the device table. A resume loop on a private HandlerThread then scans for the
 * stored devices whose connect status is 0 and activates a DeviceConnector for each. Caller
 * requests (connect, the one-argument connect(Device), clear) first change the database and then
 * become messages handled on that thread. release() must run before any of them because it creates
 * the thread and handler, and disconnect() tears both down. Connect and disconnect callbacks from
 * connectors become cloud events, and disconnects are debounced per device.
 */
package com.brirotro.sdk.connect2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.base.connect.ConnectResumeStrategy;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.cloud.ConnectEventStore;
import com.brirotro.sdk.cloud.VitalCenterDC;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.database.DeviceRecord;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.model.cloud.ConnectEvent;
import com.brirotro.sdk.ota.OtaState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectMonitor implements DeviceConnector2, Handler.Callback, IdentityLogger {

    public static final String LOG_TAG = "ConnectMonitor";
    public static final int MSG_RESUME = 1;  // time to resume the connections

    public static final int MSG_CONNECT = 2; // connect with device immediately
    public static final int MSG_DISCONNECT = 3;
    public static final int MSG_CLEAR = 4;

    /**
     * Both are created only by release(), so every method that posts a message or builds a
     * connector needs release() to have run first.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Set by release() and cleared by disconnect(), so a second start or stop call does nothing.
     */
    public volatile boolean started;
    public final Context context;
    public DatabaseManager dbManager;
    public DeviceHub deviceHub;
    // 用来管理和发现设备的连接还有断开
    public Map<String, DeviceConnector> connectors;
    /**
     * SystemClock.elapsedRealtime() of the last disconnect reported per device id, used by
     * reportDisconnect for its 2-second debounce.
     */
    public Map<String, Long> lastDisconnectTimes;
    /**
     * Wall-clock time of the last connect per device id, set in connectWithListener and attached
     * to the next disconnect event.
     */
    public Map<String, Long> lastConnectTimes;
    public BluetoothScanListener scanListener;
    /**
     * Must be set before the resume loop or getConnector runs: the scan listener,
     * startBackgroundScan and the DeviceConnector constructor all dereference it.
     */
    public ConnectResumeStrategy resumeStrategy;
    public BluetoothConnectListener connectResumeListener;

    public ConnectMonitor(Context context, DeviceHub deviceHub) {
        this.context = context;
        this.deviceHub = deviceHub;
        this.dbManager = DatabaseManager.getInstance();
        this.connectors = new ConcurrentHashMap<>();
        this.lastDisconnectTimes = new HashMap<>();
        this.lastConnectTimes = new HashMap<>();
        // onStop and onError both reschedule, which closes the loop: MSG_RESUME starts a scan, the
        // scan ends, and another MSG_RESUME follows after the retry gap. onDeviceFound is empty
        // because reconnection is driven by the connectors' own scan-event subscriptions.
        scanListener = new BluetoothScanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDeviceFound(Device device) {
            }

            @Override
            public void onStop() {
                scheduleResume(resumeStrategy.getRetryGapTime());
            }

            @Override
            public void onError(int code, String msg) {
                logV("background scan task onError(" + code + ", " + msg + ")");
                scheduleResume(resumeStrategy.getRetryGapTime());
            }
        };
    }

    @Override
    public void clear() {
        // The rows are deleted on the caller's thread right away. MSG_CLEAR deletes again on the
        // handler thread and then deactivates every connector.
        dbManager.getDeviceDao().deleteAll();

        Message msg = Message.obtain();
        msg.what = MSG_CLEAR;
        handler.sendMessage(msg);
    }

    @Override
    public List<Device> connectLastDevice() {
        List<DeviceRecord> deviceRecordList = dbManager.getDeviceDao().queryAll();
        // A delay of 0 replaces any pending resume, so the scan starts as soon as the handler
        // thread is free.
        scheduleResume(0);
        return convertToDevices(deviceRecordList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESUME: {
                startBackgroundScan();
                break;
            }
            case MSG_CONNECT: {
                Device device = null;
                if (msg.obj instanceof Device) {
                    device = (Device) msg.obj;
                }
                if (device == null) return false;
                DeviceConnector connector = getConnector(device);
                // Registers the connector on the event bus and drops its pending callbacks, so it
                // starts reacting to scan results for this device.
                connector.activate();
                break;
            }
            case MSG_DISCONNECT: {
                Device device = null;
                if (msg.obj instanceof Device) {
                    device = (Device) msg.obj;
                }
                if (device == null) return false;
                // Removing the entry means a later getConnector for this id builds a new connector
                // with fresh retry and OTA state.
                DeviceConnector connector = connectors.remove(device.getId());
                if (connector != null) {
                    connector.deactivate();
                }
                break;
            }
            case MSG_CLEAR: {
                dbManager.getDeviceDao().deleteAll();
                // Connectors stay in the map after MSG_CLEAR. A later getConnector returns the
                // same deactivated instance, and startBackgroundScan re-activates it because
                // isRegistered is then false.
                for (DeviceConnector connector : connectors.values()) {
                    connector.deactivate();
                }
                break;
            }
        }
        return false;
    }

    @Subscribe
    public void onBluetoothStateChange(OtaState state) {
        switch (state.state) {
            case BluetoothAdapter.STATE_ON:
                scheduleResume(200);
                break;
            case BluetoothAdapter.STATE_OFF:
                List<Device> devices = DeviceHub.getInstance().getConnectedDeviceList();
                for (Device device : devices) {
                    // false marks each of these disconnects as not manual.
                    reportDisconnect(device, false);
                }
                break;
        }
    }

    @Override
    public void connect(Device device, BleConnectOptions options) {
        DeviceRecord tempRecord = new DeviceRecord(device);
        // The options travel in the record's extras, so the Device rebuilt by loadDevices carries
        // an "options" extra that the DeviceConnector constructor reads.
        tempRecord.putExtra("options", options);
        dbManager.getDeviceDao().insertDevices(tempRecord);
        Message msg = Message.obtain();
        msg.what = MSG_CONNECT;
        msg.obj = device;
        handler.sendMessage(msg);
    }

    @Override
    public void release() {
        LogUtils.d(LOG_TAG, "start connection monitor: started = " + started);
        // Creates the event-bus subscription, the HandlerThread and the Handler that every other
        // method posts to.
        if (!started) {
            EventBusHelper.register(this);
            handlerThread = new HandlerThread("ConnectionManager");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            started = true;
        }

    }

    public void disconnectDevice(Device device) {
        // Routes to the one-argument connect(Device), which deletes the stored record and posts
        // MSG_DISCONNECT.
        connect(device);
    }

    public List<Device> loadDevices() {
        return convertVitalDevices(dbManager.getDeviceDao().queryAll());
    }

    /**
     * Runs on the handler thread for each MSG_RESUME. Every early exit reschedules itself after
     * the retry gap, so the loop keeps going while started is true.
     */
    public final void startBackgroundScan() {
        // 判断runtime  蓝牙开启
        int runtimeCode = BleRuntimeChecker.checkBleRuntime(context);
        // Any non-zero code from the runtime check skips this round.
        if (runtimeCode != 0) {
            scheduleResume(resumeStrategy.getRetryGapTime());
            return;
        }
        List<Device> vitalDevices = loadDevices();
        if (vitalDevices.size() <= 0) {
            scheduleResume(resumeStrategy.getRetryGapTime());
            return;
        }
        List<Device> needConnectVitalDevices = new ArrayList<>();
        for (Device device : vitalDevices) {
            int status = VitalClient.getInstance().getConnectStatus(device);
            // Only devices whose connect status is 0 are scanned for and activated.
            if (status == 0) {
                needConnectVitalDevices.add(device);
            }
        }

        if (needConnectVitalDevices.size() <= 0) {
            scheduleResume(resumeStrategy.getRetryGapTime());
            return;
        }
        // register to listen for connection
        for (Device device : needConnectVitalDevices) {
            DeviceConnector connector = getConnector(device);
            // Already registered connectors are skipped, because activate() would clear their
            // pending resume and watchdog callbacks.
            if (connector.isRegistered()) {
                continue;
            }
            connector.activate();
        }

        // use immediate scan
        ScanOptions.Builder builder = new ScanOptions.Builder()
                .setEnableLog(false)
                .setTimeout(resumeStrategy.getRetryScanTimeout());
        // With filters allowed, the scan matches only the target addresses; otherwise the scan is
        // unfiltered.
        if (resumeStrategy.isAllowScanFilter()) {
            ScanOptions.Filter[] filters = new ScanOptions.Filter[needConnectVitalDevices.size()];
            for (int i = 0; i < needConnectVitalDevices.size(); i++) {
                ScanOptions.Filter filter = new ScanOptions.Filter();
                filter.deviceAddress = needConnectVitalDevices.get(i).getId();
                filters[i] = filter;
            }
            builder.setScanFilter(filters);
        }
        ScanOptions options = builder.build();
        // When this scan stops or fails, scanListener schedules the next round.
        VitalClient.getInstance().startScan(options, scanListener);
    }

    @Override
    public void connect(Device device) {
        // Deleting the record first keeps the device out of the next loadDevices, so the resume
        // loop stops reconnecting it.
        dbManager.getDeviceDao().deleteDevicesById(device.getId());
        Message msg = Message.obtain();
        msg.what = MSG_DISCONNECT;
        msg.obj = device;
        handler.sendMessage(msg);
    }

    public void connectDevice(Device device, BleConnectOptions options) {
        connect(device, options);
    }

    /**
     * Synchronized so callers on different threads cannot build two connectors for one id. It
     * needs handlerThread from release() and a non-null resumeStrategy.
     */
    public synchronized DeviceConnector getConnector(Device device) {
        DeviceConnector connector = connectors.get(device.getId());
        if (connector == null) {
            connector = new DeviceConnector(context, deviceHub, device, handlerThread.getLooper(),
                    resumeStrategy, connectResumeListener);
            connectors.put(device.getId(), connector);
        }
        return connector;
    }

    @Override
    public void disconnect() {
        LogUtils.d(LOG_TAG, "stop connection monitor: started = " + started);
        if (started) {
            EventBusHelper.unregister(this);
            // A null token removes every pending message, including a scheduled MSG_RESUME.
            handler.removeCallbacksAndMessages(null);
            for (DeviceConnector connector : connectors.values()) {
                connector.deactivate();
            }
            connectors.clear();
            // After quit the handler can no longer deliver messages; only another release()
            // creates a new thread.
            handlerThread.getLooper().quit();
            started = false;
        }
    }

    public final List<Device> convertToDevices(List<DeviceRecord> list) {
        List<Device> devices = new ArrayList<>();
        // A null or empty list gives an empty result.
        if (ListUtils.isEmpty(list)) return devices;
        for (int i = 0; i < list.size(); i++) {
            Device device = new Device(list.get(i).getDeviceID(),
                    list.get(i).getDeviceName(),
                    list.get(i).getExtras());
            DeviceInfoUtils.initModel(device);
            devices.add(device);
        }
        return devices;
    }

    public final List<Device> convertVitalDevices(List<DeviceRecord> vitalDevices) {
        // 从数据库里面更新
        List<Device> devices = new ArrayList<>();
        // Iterates directly with no empty check, so a null list throws NullPointerException.
        for (DeviceRecord deviceRecord : vitalDevices) {
            Device device = new Device(deviceRecord.getDeviceID(),
                    deviceRecord.getDeviceName(),
                    deviceRecord.getExtras());
            DeviceInfoUtils.initModel(device);
            devices.add(device);
        }
        return devices;
    }

    public final void reportDisconnect(Device device, boolean isForce) {
        // For example, a disconnect at elapsed time 10000 ms is reported, one at 11500 ms is
        // dropped because 10000 + 2000 > 11500, and one at 12100 ms is reported again.
        if (lastDisconnectTimes.get(device.getId()) != null &&
                lastDisconnectTimes.get(device.getId()) + 2000 > SystemClock.elapsedRealtime()) {
            // If disconnect callback has processed in last 2 second. Ignore now.
            return;
        }
        lastDisconnectTimes.put(device.getId(), SystemClock.elapsedRealtime());

        String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");

        CloudEvent disconnectEvent = new CloudEvent()
                .setType("sensorEvent")
                .setSensorId(device.getName())
                .setManual(isForce ? 1 : 0)
                .setConnectTime(lastConnectTimes.get(device.getId()) == null ? -1 : lastConnectTimes.get(device.getId()))
                .setSubtype("Disconnect")
                .setTimezone()
                .setTimezoneName()
                .setSubjectId(subjectId)
                .setRecordTime(System.currentTimeMillis());
        DatabaseManager.saveCloudEvents(disconnectEvent);

        VitalCenterDC.postEvent(device.getName(), disconnectEvent);
    }

    public void setConnectResumeListener(BluetoothConnectListener connectResumeListener) {
        this.connectResumeListener = connectResumeListener;
    }

    public void setResumeStrategy(ConnectResumeStrategy resumeStrategy) {
        this.resumeStrategy = resumeStrategy;
    }

    /**
     * Removing before sending keeps at most one MSG_RESUME pending, so the last call wins. A call
     * with 5000 followed by a call with 0 resumes at once.
     */
    public void scheduleResume(long gapTime) {
        // 定时重连机制
        handler.removeMessages(MSG_RESUME);
        handler.sendEmptyMessageDelayed(MSG_RESUME, gapTime);
    }

    /**
     * Connects directly through DeviceHub rather than waiting for a scan. It first wires the
     * connector so connect and disconnect callbacks produce cloud events.
     */
    public void connectWithListener(Device device, BleConnectOptions options, BluetoothConnectListener listener, final boolean auto) {
        DeviceConnector connector = getConnector(device);
        connector.setListener(listener);
        connector.setOptions(options);
        connector.setOnConnectedListener(new DeviceConnector.OnConnectedListener() {
            @Override
            public void onConnected(Device device) {
                long connectTime = System.currentTimeMillis();
                // Stored so the matching reportDisconnect can include the connect time.
                lastConnectTimes.put(device.getId(), connectTime);
                String subjectId = (String) VitalClient.getInstance().getBuilder().getExtra("subjectId");
                CloudEvent connectEvent = new CloudEvent()
                        .setType("sensorEvent")
                        .setSensorId(device.getName())
                        .setManual(auto ? 0 : 1)
                        .setTimezone()
                        .setTimezoneName()
                        .setSubtype("Connect")
                        .setSubjectId(subjectId)
                        .setRecordTime(connectTime);
                DatabaseManager.saveCloudEvents(connectEvent);
                VitalCenterDC.postEvent(device.getName(), connectEvent);

                String projectId = (String) VitalClient.getInstance().getBuilder().getExtra("projectId");
                ConnectEventStore.save(
                        projectId,
                        device.getName(),
                        new ConnectEvent(device.getName(),
                                CloudEvent.getConnectEventDeviceType(connectEvent.getSensorId()),
                                TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000,
                                TimeZone.getDefault().getID(),
                                (String) VitalClient.getInstance().getBuilder().getExtra("id"),
                                (String) VitalClient.getInstance().getBuilder().getExtra("tokenRequestId"),
                                connectTime));
            }
        });
        // Disconnects pass through reportDisconnect, so they get the same 2-second debounce.
        connector.setOnDisconnectedListener((device1, isForce) -> reportDisconnect(device1, isForce));
        // The connector is passed as the connection callback, so its onConnected, onDisconnected
        // and onError overrides receive the results.
        DeviceHub.getInstance().getConnection(device).connectWithOptions(options, connector);
    }

}
