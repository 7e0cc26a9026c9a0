/*
 * Manages one BLE device's link on top of the shared BleManager2. It starts a connection, relays
 * BleManager2's connection callbacks to a BluetoothConnectListener, and wraps RSSI, MTU,
 * connection priority and notification requests so their results come back as maps or logged
 * callbacks. Data from BleManager2 and raw byte lists posted on the event bus both go into one
 * serialized subject. A single-thread scheduler drains that subject into handleBleEvent and then
 * onCharacteristicReceived. When the service is ready, the chain connect, startConnect,
 * onServicesDiscovered and setupConnection reads the RSSI, registers this object as the device's
 * data listener and marks it ready; release tears all of this down on failure or disconnect.
 */
package com.brirotro.sdk.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.SampleDataReceiveListener;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.connect2.ConnectMonitor;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.gatt.ConnectionPriorityRequest;
import com.brirotro.sdk.gatt.MtuRequest;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.utils.LogCommon;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class DeviceConnection implements ConnectCallback, BleManager2.DataListener {

    /**
     * Reuses the log tag defined in DeviceMasterConfig.
     */
    public static final String TAG = DeviceMasterConfig.TAG;

    public DataReceiveListener dataReceiveListener;

    public DeviceStatusListener deviceStatusListener;

    public SampleDataReceiveListener sampleDataReceiveListener;

    public Profile profile;

    /**
     * Elapsed-realtime stamp of the last read started by requestRssi; it starts at 0, so the first
     * call is not held back.
     */
    public long lastRssiReadTime;

    public Context context;

    public BleManager2 bleManager;

    public Device device;

    /**
     * Injected through setConnectWatchDog; autoConnect and watchDevice dereference it without a
     * null check.
     */
    public ConnectMonitor connectWatchDog;

    public BluetoothConnectListener connectListener;

    public DeviceHub deviceHub;

    /**
     * Options from the last connectWithOptions call; notifyDeviceReady reads this field, not the
     * options passed along the set-up chain.
     */
    public BleConnectOptions connectOptions;

    /**
     * Partial wake lock tagged with the device id; onStart acquires it and release releases it and
     * drops the reference.
     */
    public PowerManager.WakeLock wakeLock;

    public Handler mainHandler;

    /**
     * Single worker thread that handles every OtaTransfer from eventSubject, so handleBleEvent
     * never runs concurrently with itself.
     */
    public SingleScheduler eventScheduler;

    /**
     * Keeps the application context, whose lifetime is not tied to any activity. eventSubject and
     * disposables are declared further down, but Java runs all field initializers before this
     * body, so both exist when the subscription is made. Registering on the event bus lets
     * onInitProfileEvent and onRawBytesEvent receive posts; release undoes the registration.
     */
    public DeviceConnection(Context context, DeviceHub deviceHub, Device device) {
        this.context = context.getApplicationContext();
        this.device = device;
        this.deviceHub = deviceHub;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, device.getId());
        bleManager = BleManager2.getInstance();

        mainHandler = new Handler(Looper.getMainLooper());

        eventScheduler = new SingleScheduler();
        // Events are observed on eventScheduler's thread, whatever thread called onNext.
        Disposable eventDisposable = eventSubject.observeOn(eventScheduler)
                .doOnError(throwable -> LogUtils.e(throwable))
                .subscribe(event -> handleBleEvent(event));
        disposables.add(eventDisposable);
        EventBusHelper.register(this);
    }

    /**
     * Drops an event if its Bluetooth address is empty or differs from this connection's device
     * id. It also drops events with no characteristic or UUID and events whose payload is null or
     * empty. It hands the rest to onCharacteristicReceived. Events arrive from both onDataReceived
     * and onRawBytesEvent.
     */
    private void handleBleEvent(OtaTransfer event) {

        if (event.device == null || event.device.getAddress().isEmpty()) {
            return;
        }
        if (!event.device.getAddress().equals(device.getId())) {
            return;
        }
        if (event.characteristic != null && event.characteristic.getUuid() != null && event.payload != null && event.payload.length != 0) {
            onCharacteristicReceived(device, event.characteristic, event.payload);
        }
    }

    /**
     * Every registered connection receives each InitProfileEvent, and only the one whose device
     * equals the event's device stores the profile.
     */
    @Subscribe
    public void onInitProfileEvent(InitProfileEvent event) {
        if (!device.equals(event.device)) {
            return;
        }
        profile = event.profile;
    }

    /**
     * Event-bus message carrying the profile for one device; postInitProfileEvent builds and posts
     * it.
     */
    public static class InitProfileEvent {
        public Device device;
        public Profile profile;

    }

    /**
     * Event-bus message with byte arrays that onRawBytesEvent pushes through the same path as data
     * received over BLE.
     */
    public static class RawBytesEvent {
        public Device device;
        public List<byte[]> bytesList;

    }

    /**
     * Posts on the default bus, so each DeviceConnection still registered gets the event and
     * filters it by device.
     */
    public static void postInitProfileEvent(Device device, Profile profile) {
        InitProfileEvent event = new InitProfileEvent();
        event.device = device;
        event.profile = profile;
        EventBusHelper.getDefault().post(event);
    }

    /**
     * A null device throws NullPointerException in every registered connection. The list is
     * checked only after the device matches, so a null list throws only in the matching one. An
     * empty list is logged and ignored.
     */
    @Subscribe
    public void onRawBytesEvent(RawBytesEvent rawBytesEvent) {
        Objects.requireNonNull(rawBytesEvent.device);
        if (!device.equals(rawBytesEvent.device)) {
            return;
        }

        Objects.requireNonNull(rawBytesEvent.bytesList);
        if (rawBytesEvent.bytesList.size() == 0) {
            LogUtils.e(LogCommon.getPrefix(device, this) + ", error bytesEvent data !!!");
            return;
        }

        for (byte[] bytes : rawBytesEvent.bytesList) {
            OtaTransfer event = new OtaTransfer();
            event.payload = bytes;
            // getRemoteDevice needs the device id to be a valid Bluetooth MAC address and throws
            // IllegalArgumentException otherwise.
            event.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getId());
            // The characteristic is built with the vital service UUID, no properties and no
            // permissions, so the UUID check in handleBleEvent passes.
            event.characteristic = new BluetoothGattCharacteristic(GattUuids.vitalServiceUuid, 0, 0);
            //转发到接收逻辑
            eventSubject.onNext(event);
        }
    }

    /**
     * Forwards each status callback to both dataReceiveListener and deviceStatusListener, skipping
     * whichever is null. The fields are read at call time, so setting or clearing a listener takes
     * effect on the next callback. Data maps go through DataDispatcher instead.
     */
    public DeviceDataListener statusDispatcher = new DeviceDataListener() {
        @Override
        public void onLeadStatusChange(Device device, boolean isLeadOn) {
            // Logs against this connection's own device, while the listeners receive the device
            // passed in.
            EventLogger.logLeadStatus(DeviceConnection.this.device, "leadStatus", isLeadOn);
            if (dataReceiveListener != null) {
                dataReceiveListener.onLeadStatusChange(device, isLeadOn);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onLeadStatusChange(device, isLeadOn);
            }
        }

        @Override
        public void onFlashUploadFinish(Device device) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashUploadFinish(device);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onFlashUploadFinish(device);
            }
        }

        @Override
        public void onFlashStatusChange(Device device, int remainderFlashBlock) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFlashStatusChange(device, remainderFlashBlock);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onFlashStatusChange(device, remainderFlashBlock);
            }
        }

        @Override
        public void onDeviceInfoUpdate(Device device, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onDeviceInfoUpdate(device, data);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onDeviceInfoUpdate(device, data);
            }
        }

        @Override
        public void onBatteryChange(Device device, Map<String, Object> data) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onBatteryChange(device, data);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onBatteryChange(device, data);
            }
        }

        @Override
        public void onFrameDataStatusChange(Device device, long remainderFrameData) {
            if (dataReceiveListener != null) {
                dataReceiveListener.onFrameDataStatusChange(device, remainderFrameData);
            }
            if (deviceStatusListener != null) {
                deviceStatusListener.onFrameDataStatusChange(device, remainderFrameData);
            }
        }

        @Override
        public void onReceiveData(Device device, Map<String, Object> data) {
            // Both dispatch calls run for every map, each with its own listener, and either
            // listener may be null.
            DataDispatcher.getInstance().dispatchData(device, data, dataReceiveListener);
            DataDispatcher.getInstance().dispatchSampleData(device, data, sampleDataReceiveListener);
        }
    };

    /**
     * Does nothing in this class; it is the last step of handleBleEvent, so overriding it is how
     * the filtered payloads get processed.
     */
    public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic characteristic, byte[] data) {

    }

    /**
     * The device masters of the other models hand their data to the dispatcher under this name.
     */
    public DeviceDataListener dataListener = statusDispatcher;

    public boolean isServicesDiscovered;

    public DataReceiveListener getDataReceiveListener() {
        return dataReceiveListener;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Returns a new, empty HashMap on each call.
     */
    public Map<String, Object> newDataMap() {
        return new HashMap<>();
    }

    /**
     * updatePatchStatus and updateBatteryInfo store their values through this method.
     */
    public void putExtraInfo(String key, Object value) {
        device.putExtraInfo(key, value);
    }

    public void handleCommand(RealCommand command) {

    }

    /**
     * Holds the eventSubject subscription made in the constructor; release disposes it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Serialized, so onNext calls from different threads, such as BLE data and event-bus posts,
     * cannot overlap. release completes the subject and sets it to null.
     */
    public Subject<OtaTransfer> eventSubject = PublishSubject.<OtaTransfer>create().toSerialized();

    /**
     * Entry point for BleManager2 data once bindConnection has registered this object; the null
     * check drops data arriving after release.
     */
    @Override
    public void onDataReceived(OtaTransfer event) {
        if (eventSubject != null) {
            eventSubject.onNext(event);
        }
    }

    /**
     * Set true by notifyDeviceReady and false by release; volatile so a write on one thread is
     * seen by reads on others.
     */
    public volatile boolean ready;

    public volatile long lastActiveTime;

    public volatile long lastReceiveTime;

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public void setLastReceiveTime(long lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
    }

    public boolean isConnected() {
        return bleManager.isConnected(device.getId());
    }

    public boolean isBonded() {
        return bleManager.isConnecting(device.getId());
    }

    public boolean isReady() {
        return ready;
    }

    public void setDataReceiveListener(DataReceiveListener dataReceiveListener) {
        this.dataReceiveListener = dataReceiveListener;
    }

    public void clearDataReceiveListener() {
        this.dataReceiveListener = null;
    }

    public void setDeviceStatusListener(DeviceStatusListener deviceStatusListener) {
        this.deviceStatusListener = deviceStatusListener;
    }

    public void clearDeviceStatusListener() {
        this.deviceStatusListener = null;
    }

    public void setSampleDataReceiveListener(SampleDataReceiveListener sampleDataReceiveListener) {
        this.sampleDataReceiveListener = sampleDataReceiveListener;
    }

    public void clearSampleDataReceiveListener() {
        this.sampleDataReceiveListener = null;
    }

    /**
     * Allows one read per 2000 ms of elapsed realtime. With the last read at 10000, a call at
     * 11500 returns at once, while a call at 12100 starts a new read. The stamp is taken before
     * the read, so a failed read still blocks the next two seconds. Errors are ignored, logging is
     * off, and a result only updates the device's RSSI.
     */
    public void requestRssi() {

        if (SystemClock.elapsedRealtime() - lastRssiReadTime < 2000) {
            return;
        }
        lastRssiReadTime = SystemClock.elapsedRealtime();
        bleManager.readRemoteRssi(device.getId(), new ReadRemoteRssiRequest.RssiListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRssiResult(int rssi, int status) {
                device.setRssi(rssi);
            }
        }, false);
    }

    /**
     * Defaults to the vital service and its second characteristic, with logging on.
     */
    public void disableNotification(final Callback callback) {
        disableNotification(callback, true);
    }

    public void disableNotification(final Callback callback, boolean logAble) {
        disableNotification(callback, GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, logAble);
    }

    /**
     * Same defaults as disableNotification: vital service, second characteristic, logging on.
     */
    public void enableNotification(final NotifyRequest.NotifyListener callback) {
        enableNotification(callback, true);
    }

    public void enableNotification(final NotifyRequest.NotifyListener callback, boolean logAble) {
        enableNotification(callback, GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, logAble);
    }

    /**
     * Logs completion and errors whatever logAble is, because logAble is only passed on to
     * BleManager2. Completion is reported with a null map, whatever enable flag BleManager2 gives.
     * callback must be non-null.
     */
    public void disableNotification(final Callback callback, UUID serviceUUID, UUID characterUUID, boolean logAble) {
        bleManager.disableNotification(device.getId(), serviceUUID, characterUUID, new NotifyRequest.NotifyListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(boolean enable) {
                LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", disableNotification onComplete(" + null + ")");
                callback.onComplete(null);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", disableNotification onError(code = " + code + ", msg = " + message + ")");
                callback.onError(code, message);
            }
        }, logAble);

    }

    /**
     * Mirrors disableNotification, but passes BleManager2's enable flag through to the caller.
     */
    public void enableNotification(final NotifyRequest.NotifyListener callback, UUID serviceUUID, UUID characterUUID, boolean logAble) {
        bleManager.enableNotification(device.getId(), serviceUUID, characterUUID, new NotifyRequest.NotifyListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(boolean enable) {
                LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", enableNotification onComplete: " + enable);
                callback.onComplete(enable);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", enableNotification onError(code = " + code + ", msg = " + message + ")");
                callback.onError(code, message);
            }
        }, logAble);

    }

    public int getConnectionState() {
        return bleManager.getConnectionState(device.getId());
    }

    /**
     * Logging is on by default.
     */
    public void readRemoteRssi(final Callback callback) {
        readRemoteRssi(callback, true);
    }

    /**
     * On success the RSSI is put in a map under "rssi" as an Integer, which connect reads back.
     */
    public void readRemoteRssi(final Callback callback, boolean logAble) {
        bleManager.readRemoteRssi(device.getId(), new ReadRemoteRssiRequest.RssiListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(int code, String message) {
                if (logAble) {
                    LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", readRemoteRssi onError(code = " + code + ", msg = " + message + ")");
                }
                callback.onError(code, message);
            }

            @Override
            public void onRssiResult(int rssi, int status) {
                if (logAble)
                    LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", readRemoteRssi onComplete(rssi = " + rssi + ", status = " + status + ")");
                Map<String, Object> data = new HashMap<>();
                data.put("rssi", rssi);
                callback.onComplete(data);
            }
        }, logAble);
    }

    /**
     * Reports the MTU value from BleManager2's result, not the requested one, under "mtu".
     */
    public void requestMtu(int mtu, final Callback callback, boolean logAble) {
        bleManager.requestMtu(device.getId(), mtu, new MtuRequest.MtuListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(int code, String message) {
                if (logAble) {
                    LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", readRemoteRssi onError(code = " + code + ", msg = " + message + ")");
                }
                callback.onError(code, message);
            }

            @Override
            public void onMtuResult(int mtu, int status) {
                if (logAble)
                    LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", requestMtu onComplete(mtu = " + mtu + ", status = " + status + ")");
                Map<String, Object> data = new HashMap<>();
                data.put("mtu", mtu);
                callback.onComplete(data);
            }
        }, logAble);
    }

    /**
     * The result map holds the requested priority together with the interval, latency and timeout
     * that BleManager2 reports.
     */
    public void requestConnectionPriority(int priority, final Callback callback, boolean logAble) {
        bleManager.requestConnectionPriority(device.getId(), priority, new ConnectionPriorityRequest.ConnectionPriorityListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(int code, String message) {
                if (logAble) {
                    LogUtils.w(LogCommon.getPrefix(device, DeviceConnection.this) + ", requestConnectionPriority onError(code = " + code + ", msg = " + message + ")");
                }
                callback.onError(code, message);
            }

            @Override
            public void onConnectionParametersUpdated(int interval, int latency, int timeout, int status) {
                if (logAble)
                    LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", requestConnectionPriority onComplete(priority = " + priority + ", interval: " + interval + ", latency: " + latency + ", timeout: " + timeout + ", status = " + status + ")");
                Map<String, Object> data = new HashMap<>();
                data.put("priority", priority);
                data.put("interval", interval);
                data.put("latency", latency);
                data.put("timeout", timeout);
                callback.onComplete(data);
            }
        }, logAble);
    }

    /**
     * Stores the options and listener in fields because later callbacks and onServiceReady use
     * them. Also stores the options in the device's extra info under "options", and passes this
     * object as the ConnectCallback.
     */
    public void connectWithOptions(final BleConnectOptions option, final BluetoothConnectListener listener) {
        this.connectOptions = option;
        this.connectListener = listener;
        device.putExtraInfo("options", option);
        bleManager.connect(device.getId(), option, this);
    }

    @Override
    public void onConnectStart(String mac) {
        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onConnecting(" + mac + ")");
        if (connectListener != null) {
            connectListener.onConnecting(device);
        }
    }

    /**
     * Starts the set-up chain with the listener and options saved by connectWithOptions.
     */
    @Override
    public void onServiceReady(String mac) {
        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onServiceReady()");
        if (connectListener != null) {
            connectListener.onServiceReady(device);
        }
        connect(connectListener, connectOptions);
    }

    // Reads the RSSI first, then runs startConnect, which binds the data listener and reports the
    // device as ready
    public void connect(final BluetoothConnectListener listener, final BleConnectOptions options) {
        readRemoteRssi(new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                // The instanceof check also rejects a missing value; the device RSSI is then left
                // as it was, and set-up continues.
                if (data.get("rssi") != null && data.get("rssi") instanceof Integer) {
                    Integer rssi = (Integer) data.get("rssi");
                    device.setRssi(rssi);
                }
                startConnect(listener, options);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed RSSI read only releases the device in BleManager2; release is not run,
                // so the listeners and the event pipeline stay in place.
                releaseConnection();
                if (listener != null) {
                    listener.onError(device, code, msg);
                }
            }
        });
    }

    /**
     * The step after the RSSI read; device masters override it, or onServicesDiscovered, with their
     * own set-up and call notifyDeviceReady when done.
     */
    public void startConnect(BluetoothConnectListener listener, BleConnectOptions options) {
        onServicesDiscovered(listener, options);
    }

    public void onServicesDiscovered(BluetoothConnectListener listener, BleConnectOptions options) {
        setupConnection(listener, options);
    }

    /**
     * Runs the same set-up as a service-ready connection with the stored connectOptions, but skips
     * the RSSI read.
     */
    public void bindConnectListener(BluetoothConnectListener listener) {
        setupConnection(listener, connectOptions);
    }

    /**
     * The data listener is registered before ready is set, so data can reach onDataReceived by the
     * time the listener hears onDeviceReady.
     */
    public void setupConnection(BluetoothConnectListener listener, BleConnectOptions options) {
        bindConnection(listener, options);
        notifyDeviceReady(listener);
    }

    /**
     * connectWithOptions must have run first, because autoConnect calls isAutoConnect on the
     * stored options and a null value throws NullPointerException.
     */
    public void notifyDeviceReady(BluetoothConnectListener listener) {
        autoConnect(device, connectOptions);
        ready = true;
        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onDeviceReady()");
        if (listener != null) {
            listener.onDeviceReady(device);
        }
    }

    @Override
    public void onConnected(String mac) {
        // Refreshes name and RSSI from the scanner's record for this MAC, if it has one.
        Device scanDevice = BleScanner.getInstance().findDevice(mac);
        if (scanDevice != null) {
            updateDeviceInfo(scanDevice);
        }

        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onConnected(" + mac + ")");
        if (connectListener != null) {
            connectListener.onConnected(device);
        }
    }

    /**
     * Copies only fields that carry a value. A blank name is skipped and an RSSI of exactly -100
     * is skipped, so a scanned device with name "" and RSSI -100 leaves this device unchanged.
     */
    public void updateDeviceInfo(Device scanDevice) {
        if (scanDevice == null) {
            return;
        }
        if (!StringUtils.isEmpty(scanDevice.getName())) {
            device.setName(scanDevice.getName());
        }
        if (scanDevice.getRssi() != -100) {
            device.setRssi(scanDevice.getRssi());
        }
    }

    /**
     * Acquires with no timeout, so the lock stays held until release. The isHeld check keeps
     * repeated onStart calls from stacking acquisitions on the reference-counted lock.
     */
    @Override
    public void onStart(String mac) {

        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (connectListener != null) {
            connectListener.onStart(device);
        }
    }

    @Override
    public void onTryRescanning(String mac) {
        if (connectListener != null) {
            connectListener.onTryRescanning(device);
        }
    }

    @Override
    public void onRetry(String mac, int retryType, int retryCount, long delayMills) {
        if (connectListener != null) {
            connectListener.onRetryConnect(device, retryType, retryCount, delayMills);
        }
    }

    /**
     * release clears the data listeners but not connectListener, so the listener is still notified
     * after the teardown.
     */
    @Override
    public void onConnectFailed(String mac, int errorCode, String message) {
        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onError(code = " + errorCode + ", msg = " + message + ")");
        release();
        if (connectListener != null) {
            connectListener.onError(device, errorCode, message);
        }
    }

    @Override
    public void onDisconnecting(String mac, boolean isForceDisconnect) {
        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onDisConnecting()");
        if (connectListener != null) {
            connectListener.onDisConnecting(device, isForceDisconnect);
        }
    }

    /**
     * A forced disconnect hands the device to the watchdog before teardown, even when auto-connect
     * is off.
     */
    @Override
    public void onDisconnected(String mac, boolean isForceDisconnect) {

        LogUtils.i(LogCommon.getPrefix(device, DeviceConnection.this) + ", BluetoothConnectListener#onDisconnected(mac = " + mac + ", isForce = " + isForceDisconnect + ")");
        if (isForceDisconnect)
            watchDevice(device);

        release();
        if (connectListener != null) {
            connectListener.onDisconnected(device, isForceDisconnect);
        }
    }

    @Override
    public void onTryReconnect(String mac) {

        if (connectListener != null) {
            connectListener.onTryReconnect(device);
        }
    }

    /**
     * Registers this object as the device's data listener, which routes BleManager2 data into
     * onDataReceived.
     */
    private void bindConnection(BluetoothConnectListener listener, BleConnectOptions options) {
        bleManager.addDataListener(device.getId(), this);
    }

    /**
     * Passes the device to the watchdog only when the options ask for auto-connect; options and
     * connectWatchDog must be non-null.
     */
    public void autoConnect(final Device device, BleConnectOptions options) {
        if (options.isAutoConnect()) {
            connectWatchDog.connect(device, options);
        }
    }

    /**
     * 无论是否 autoConnect， 均进行设备 watch
     *
     * @param device device
     */
    public void watchDevice(final Device device) {
        connectWatchDog.connect(device);
    }

    /**
     * Does nothing when the device is null or its id is blank.
     */
    public void bindListener(BluetoothConnectListener listener) {
        if (device != null && StringUtils.isNotBlank(device.getId())) {
            bleManager.connectWithListener(device.getId(), new MacFilteredConnectListener(device, listener));
        }
    }

    /**
     * 断开连接时，释放资源
     */
    public void release() {
        // Cleared first, so isReady reports false for the whole teardown.
        ready = false;

        // Completing and nulling the subject makes onDataReceived drop later data. Only the
        // constructor builds this pipeline, so this object cannot handle events again.
        if (eventSubject != null) {
            eventSubject.onComplete();
            eventSubject = null;
        }
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        // Stops the worker thread behind eventScheduler.
        if (eventScheduler != null) {
            eventScheduler.shutdown();
        }
        // Stop handler
        mainHandler.removeCallbacksAndMessages(null);

        // Drops BleManager2's state and data-listener registration for the device, then removes
        // this connection from the hub.
        bleManager.releaseDevice(device.getId());
        bleManager.removeDataListener(device.getId());
        deviceHub.removeConnection(device);

        // The reference is nulled only after a release, and onStart skips a null lock, so the lock
        // is not acquired again.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        clearDeviceStatusListener();
        clearDataReceiveListener();
        clearSampleDataReceiveListener();
        // After this, InitProfileEvent and RawBytesEvent posts no longer reach this object.
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Only asks BleManager2 to disconnect; teardown happens in onDisconnected or onConnectFailed
     * if BleManager2 reports one.
     */
    public void cancelConnect() {
        if (device != null && StringUtils.isNotBlank(device.getId())) {
            bleManager.disconnect(device.getId());
        }
    }

    /**
     * Releases only BleManager2's state for the device, unlike release, which also tears down this
     * object.
     */
    public void releaseConnection() {
        if (device != null && StringUtils.isNotBlank(device.getId())) {
            bleManager.releaseDevice(device.getId());
        }
    }

    /**
     * Stores the lead and sampling flags in the device's extra info. Each optional flag is copied
     * only when present, so a missing one keeps any earlier value. A non-Boolean extra throws
     * ClassCastException.
     */
    public void updatePatchStatus(PatchStatusInfo patchStatusInfo) {

        putExtraInfo("patchLeadStatus", patchStatusInfo.isLeadOn());
        putExtraInfo("patchSamplingStatus", patchStatusInfo.isSampling());

        Boolean leadOffAccEnable = (Boolean) patchStatusInfo.getExtra("leadOffAccEnable");
        if (leadOffAccEnable != null) {
            putExtraInfo("leadOffAccEnable", leadOffAccEnable);
        }

        Boolean accSamplingEnable = (Boolean) patchStatusInfo.getExtra("accSamplingEnable");
        if (accSamplingEnable != null) {
            putExtraInfo("accSamplingEnable", accSamplingEnable);
        }
    }

    /**
     * Stores the level and status under "batteryLevel" and "batteryStatus".
     */
    public void updateBatteryInfo(BatteryInfo batteryInfo) {
        putExtraInfo("batteryLevel", batteryInfo.getLevel());
        putExtraInfo("batteryStatus", batteryInfo.getStatus());
    }

    /**
     * Must be set before auto-connect or a forced disconnect, because both dereference
     * connectWatchDog.
     */
    public void setConnectWatchDog(ConnectMonitor connectWatchDog) {
        this.connectWatchDog = connectWatchDog;
    }

}
