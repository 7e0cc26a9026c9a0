/*
 * Drives one blood-pressure cuff over Bluetooth through a vendor device-manager library. It covers
 * connection setup and teardown, a queue of numbered commands, and turning the device's
 * action-string notifications into completion or failure of the command currently at the head of
 * the queue. A connect registers a client callback, arms a main-thread timeout and asks the
 * manager to connect. On status 1 the timeout is cancelled, the control object is bound, the unit
 * is set to mmHg and device info is copied into the device's extras; only then is the device
 * announced ready and battery polling started. Command methods build a typed Request, wrap it in a
 * command and enqueue it, and handleRequest maps a request's type to the matching control call.
 * Replies reach healthCallback.onDeviceNotify, are parsed from JSON, and measurement records are
 * also saved to the local database; shared mutable state is the connection state, forceDisconnect,
 * the cached battery map and the unit string.
 */
package com.brirotro.sdk.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.callback.DataDispatcher;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.bp5s.BP5SConstant;
import com.brirotro.sdk.device.bp5s.BP5SManager.UnitName;
import com.brirotro.sdk.device.bp5s.IVVBP5SManager;
import com.brirotro.sdk.device.bp5s.ResultEnum;
import com.brirotro.sdk.ota.OtaState;
import com.brirotro.sdk.j0.Request;
import com.brirotro.sdk.j0.RequestManager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.Profile;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fields such as context, mainHandler, connectListener, connectOptions, connectWatchDog, ready,
 * lastReceiveTime and eventScheduler are used here without being declared, so they come from the
 * DeviceConnection base class.
 */
public class BP5SDeviceMaster extends DeviceConnection implements IVVBP5SManager {
    public static final String LOG_TAG = "DeviceMaster_BP5S";

    /**
     * Stays null until bindControl runs after a successful connection. Every command method checks
     * it first and, while it is null, reports the not-initialized result instead of queuing
     * anything.
     */
    public Bp5sControl control;
    /**
     * Id returned when healthCallback is registered in connectWithOptions. It is used to
     * unregister on timeout, status 2 or 3, releaseConnection and release, and to filter events to
     * this device's address in bindControl.
     */
    public int callbackId;
    /**
     * Last map delivered to the battery poller's onComplete. getBatteryLevel reads it to stamp
     * samples and newDataMap returns it; it stays null until the first successful battery read.
     */
    public Map<String, Object> batteryData;
    /**
     * Holds the pending commands. Its current command is the one that onDeviceNotify completes or
     * fails, so each reply is matched by position in the queue rather than by any id.
     */
    public RequestManager requestManager;
    /**
     * Only one timeout is meant to be pending: connectWithOptions removes the previous runnable
     * before posting a new one, and onConnected and release remove it.
     */
    public Runnable connectTimeoutTask;
    // 0 = disconnected, 1 = connecting, 2 = connected, 3 = disconnecting / released
    public volatile int state = 0;
    /**
     * Subscription of the battery-poll interval. disposePolling sets it back to null, so a null
     * value means no poller is running.
     */
    public Disposable pollingDisposable;
    /**
     * Unit name stamped onto live measurement results. The function_info_bp reply sets it to kPa
     * when unit display is on, otherwise mmHg; the unit-display reply sets it from the requested
     * enum, falling back to mmHg on any exception.
     */
    public String unit = UnitName.mmHg.name();

    /**
     * toSerialized lets onNext be called from several threads while the single-thread scheduler
     * below runs the emitted runnables one at a time; release completes it and sets it to null.
     */
    public Subject<Runnable> taskSubject = PublishSubject.<Runnable>create().toSerialized();
    public CompositeDisposable taskDisposables = new CompositeDisposable();
    public SingleScheduler taskScheduler = new SingleScheduler();

    /**
     * Sets up the main-thread handler that the connect timeout uses and the request queue bound to
     * this connection. It also registers with the event bus so that onBluetoothStateEvent receives
     * state events, a registration that release removes.
     */
    public BP5SDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
        this.context = context;
        this.device = device;
        this.deviceHub = deviceHub;
        this.mainHandler = new Handler(Looper.getMainLooper());
        requestManager = new RequestManager(this);
        // The subscription is held in taskDisposables so that release can stop the worker thread.
        Disposable disposable = taskSubject
                .observeOn(taskScheduler)
                .doOnError(throwable -> {
                    LogUtils.e(throwable);
                })
                .subscribe((Runnable runnable) -> {
                    runnable.run();
                });
        taskDisposables.add(disposable);
        EventBusHelper.register(this);
    }

    /**
     * Forwarding listener that passes battery, info, flash and lead updates to
     * deviceStatusListener when one is set. Received data goes through the shared DataDispatcher
     * to dataReceiveListener; nothing here changes connection state.
     */
    public DeviceDataListener statusCallback = new DeviceDataListener() {

        @Override
        public void onBatteryChange(Device device, Map<String, Object> info) {
            if (deviceStatusListener != null) {
                deviceStatusListener.onBatteryChange(device, info);
            }
        }

        @Override
        public void onDeviceInfoUpdate(Device device, Map<String, Object> info) {
            if (deviceStatusListener != null) {
                deviceStatusListener.onDeviceInfoUpdate(device, info);
            }
        }

        @Override
        public void onFlashStatusChange(Device device, int remain) {
            if (deviceStatusListener != null) {
                deviceStatusListener.onFlashStatusChange(device, remain);
            }
        }

        @Override
        public void onFlashUploadFinish(Device device) {
            if (deviceStatusListener != null) {
                deviceStatusListener.onFlashUploadFinish(device);
            }
        }

        @Override
        public void onLeadStatusChange(Device device, boolean lead) {
            if (deviceStatusListener != null) {
                deviceStatusListener.onLeadStatusChange(device, lead);
            }
        }

        @Override
        public void onReceiveData(Device device, Map<String, Object> data) {
            DataDispatcher.getInstance().dispatchData(device, data, dataReceiveListener);
        }

    };

    /**
     * Static helper that posts an InitProfileEvent, carrying the given device and profile, on the
     * default event bus.
     */
    public static void postInitProfile(Device device, Profile profile) {
        InitProfileEvent event = new InitProfileEvent();
        event.device = device;
        event.profile = profile;
        EventBusHelper.getDefault().post(event);
    }

    @Override
    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /**
     * Stores the options and listener, then registers healthCallback and keeps its id. It reports
     * start and then connecting, which sets state 1, arms the timeout and asks the manager to
     * connect. The outcome arrives later, asynchronously, in onDeviceConnectionStateChange.
     */
    @Override
    public void connectWithOptions(BleConnectOptions options, BluetoothConnectListener connectListener) {
        this.connectOptions = options;
        this.connectListener = connectListener;
        // The callback is registered before connectDevice is called, so status changes for this
        // attempt can reach healthCallback.
        callbackId = iHealthDevicesManager.getInstance().registerClientCallback(healthCallback);
        onStart(device.getId());
        onConnectStart(device.getId());

        // Clears a timeout left from an earlier attempt, so that the stale runnable cannot fail
        // this new attempt.
        if (connectTimeoutTask != null) {
            mainHandler.removeCallbacks(connectTimeoutTask);
        }
        connectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // On timeout the callback is unregistered and the attempt fails with 3105.
                // onConnected removes this task once the device reports itself connected.
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
                onConnectFailed(device.getId(), BleCode.BLUETOOTH_CONNECT_TIMEOUT, "connect timeout");
                forceDisconnect = false;
            }
        };
        // The delay is options.getConnectTimeout(), taken as milliseconds because that is the unit
        // postDelayed uses.
        mainHandler.postDelayed(connectTimeoutTask, options.getConnectTimeout());
        // The manager takes the address with its colons removed, the same form that ihealthMac
        // produces, together with the model's string form.
        iHealthDevicesManager.getInstance().connectDevice(
                "",
                device.getId().replace(":", ""),
                DeviceInfoUtils.getModel(device).toString());

    }

    /**
     * Repeats only the manager's connect call. It registers no callback, arms no timeout and does
     * not touch state, so it relies on an earlier connectWithOptions having done that setup.
     */
    public final void connectDevice() {
        iHealthDevicesManager.getInstance().connectDevice(
                "",
                device.getId().replace(":", ""),
                DeviceInfoUtils.getModel(device).toString());
    }

    /**
     * Returns early when nothing is linked (state 0 and the system reports no connection) or when
     * a teardown is already marked (state 3). Otherwise, with a bound control, it clears
     * forceDisconnect and sets state to 0 directly. It also unregisters the callback before
     * calling control.disconnect(), rather than waiting for a status-2 event.
     */
    @Override
    public void releaseConnection() {
        if (state == 0 && !BluetoothUtils.isDeviceConnected(context, device.getId())) {
            return;
        }
        if(state == 3){
            return;
        }
        if (this.device != null && StringUtils.isNotBlank(this.device.getId()) && control != null) {
            forceDisconnect = false;
            state = 0;
            iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
            control.disconnect();
        }
    }

    /**
     * Uses the same guards as releaseConnection, but keeps the callback registered and marks the
     * disconnect as forced. State stays at 3 until the status-2 event calls onDisconnected, which
     * resets it to 0.
     */
    @Override
    public void cancelConnect() {
        if (state == 0 && !BluetoothUtils.isDeviceConnected(context, device.getId())) {
            return;
        }
        if(state == 3){
            return;
        }

        if (this.device != null && StringUtils.isNotBlank(this.device.getId()) && control != null) {
            // forceDisconnect is set before the disconnect so that the status-2 callback passes it
            // to onDisconnected.
            forceDisconnect = true;
            state = 3;
            control.disconnect();
        }
    }

    /**
     * Hands the device to the watchdog only when the options enable auto-connect; otherwise it
     * does nothing.
     */
    @Override
    public void autoConnect(Device device, BleConnectOptions options) {
        if (options.isAutoConnect()) {
            this.connectWatchDog.connect(device, options);
        }
    }

    /**
     * Hands the device to the watchdog inherited from the base class, using its default options.
     */
    @Override
    public void watchDevice(Device device) {
        connectWatchDog.connect(device);
    }

    /**
     * The listener is replaced before the guards run, so the new listener is kept even when the
     * method returns early.
     */
    @Override
    public void bindListener(BluetoothConnectListener listener) {
        this.connectListener = listener;
        if (state == 0 && !BluetoothUtils.isDeviceConnected(context, device.getId())) {
            return;
        }
        if(state == 3){
            return;
        }

        if (this.device != null && StringUtils.isNotBlank(this.device.getId()) && control != null) {
            forceDisconnect = true;
            state = 3;
            control.disconnect();
        }
    }

    /**
     * Runs the base ready notification first. It then polls the battery every 60000 ms (one
     * minute); the first read is issued immediately because of startWith(0L) in
     * startBatteryPolling.
     */
    @Override
    public void notifyDeviceReady(BluetoothConnectListener listener) {
        super.notifyDeviceReady(listener);
        startBatteryPolling(60000L);
    }

    /**
     * Uses its own command class and passes isHistory under the key isDeleteHistory, with type
     * 5010 and a 5000 ms timeout.
     */
    @Override
    public void readHistory(Device device, Callback callback,boolean isHistory) {
        // Without a bound control the caller gets onStart followed at once by onError with the
        // not-initialized code and message, and nothing is queued. The other command methods below
        // follow the same pattern.
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Request request = new Request.Builder().timeout(5000).type(5010).param("isDeleteHistory",isHistory).build();
        Bp5Command command = new Bp5ReadHistoryCommand(this.device, request, callback);
        // The command gets the queue as its dispatcher before it is enqueued. Every command method
        // here, and enableNotification, does both steps in that order.
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * The flag travels as the isOffline parameter, and handleRequest turns it into mode 1 for true
     * or 0 for false through setOfflineMode. Either the enable or the disable reply completes the
     * command.
     */
    @Override
    public void setOfflineDetector(Device device, boolean isOffline, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Request request = new Request.Builder().timeout(5000).type(5006).param("isOffline", isOffline).build();
        Bp5Command command = new Bp5Command(this.device, request, callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * The enum is stored as the unitName parameter. The action_show_unit_display reply reads it
     * back from the current request to update unit, so this command must still be current when
     * that reply arrives.
     */
    @Override
    public void setUnit(Device device, UnitName unitName, Callback callback) {

        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Request request = new Request.Builder().timeout(5000).type(5003).param("unitName", unitName).build();
        Bp5Command command = new Bp5Command(this.device, request, callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * Uses type 5005 with a 5 * 1000 = 5000 ms timeout. The action_delete_all_memory_success
     * notification completes it with no data.
     */
    @Override
    public void deleteAllHistoryData(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Bp5Command command = new Bp5Command(this.device, createRequest(5005, 5 * 1000), callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * Uses type 5004, and the battery_bp reply completes it with battery and batteryStatus. The
     * poller also calls this method, so polling commands share the same queue as the caller's
     * commands.
     */
    @Override
    public void readDeviceBattery(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Bp5Command command = new Bp5Command(this.device, createRequest(5004, 5 * 1000), callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * Uses type 5002, which handleRequest maps to getFunctionInfo. The function_info_bp reply
     * returns the feature flags plus firmware and hardware versions.
     */
    @Override
    public void readDeviceInfo(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Bp5Command command = new Bp5Command(this.device, createRequest(5002, 5 * 1000), callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * Uses type 5007, and the offlinenum reply returns the count under the key offlineNum.
     */
    @Override
    public void getOfflineDataNum(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Bp5Command command = new Bp5Command(this.device, createRequest(5007, 5 * 1000), callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * The timeout is 2 * 60 * 1000 = 120000 ms. While this command is current, pressure and
     * pulse-wave notifications are passed to its callback's onComplete many times, and
     * online_result_bp completes it with the final sample.
     */
    @Override
    public void startMeasure(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        Bp5Command command = new Bp5Command(this.device, createRequest(5001, 2 * 60 * 1000), callback);
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    /**
     * Acts only while a start-measure (5001) command is current. In any other case the callback is
     * never called at all, not even onStart.
     */
    @Override
    public void stopMeasure(Device device, Callback callback) {
        if (control == null) {
            callback.onStart();
            callback.onError(ResultEnum.BP5_SDK_NOT_Initialize.code, ResultEnum.BP5_SDK_NOT_Initialize.msg);
            return;
        }
        if (requestManager.getCurrent() != null && requestManager.getCurrent().getCommandType() == 5001) {
            Bp5Command command = new Bp5Command(this.device, createRequest(5009, 5 * 1000), callback);
            command.setDispatcher(requestManager);
            command.setPriority(Bp5Command.Priority.Immediately);
            requestManager.enqueue(command);
            requestManager.getCurrent().cancel();
        }
    }

    /**
     * Builds a request with no parameters; the int timeout is widened to long, so 5 * 1000 becomes
     * 5000L.
     */
    public final Request createRequest(int type, int timeout) {
        return new Request.Builder().timeout((long) timeout).type(type).build();
    }

    /**
     * 开启电池轮询
     */
    public final void startBatteryPolling(final long delay) {
        // Any earlier poller is disposed first, so at most one runs at a time. A delay of zero or
        // less just stops polling.
        disposePolling();
        if (delay <= 0) {
            return;
        }
        // interval emits once after each delay, and startWith(0L) adds a first tick at once. With
        // a 60000 ms delay, reads are queued at 0 s, 60 s, 120 s and so on.
        pollingDisposable = Observable.interval(delay, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<Object> apply(Long aLong) throws Exception {
                        readDeviceBattery(device, new Callback() {
                            @Override
                            public void onComplete(Map<String, Object> data) {
                                // The whole cached map is replaced. A failed read reaches the
                                // empty onError below and leaves the previous map in place.
                                batteryData = data;
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
                        return Observer::onComplete;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Can be called with no poller active, and it always leaves pollingDisposable null afterwards.
     */
    public final void disposePolling() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
        pollingDisposable = null;
    }

    /**
     * connectWithOptions calls this before onConnectStart, so the listener sees onStart before
     * onConnecting.
     */
    @Override
    public void onStart(String mac) {
        if (connectListener != null) {
            connectListener.onStart(device);
        }
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    /**
     * Returns the cached battery map itself rather than a copy, or null before any battery read
     * has succeeded.
     */
    @Override
    public Map<String, Object> newDataMap() {
        return batteryData;
    }

    /**
     * Reached on status 1. It marks state 2 and refreshes info from the scanner's record for that
     * address when one exists, then tells the listener and cancels the timeout. Last, bindControl
     * starts the set-unit then read-info chain that ends in notifyDeviceReady, so the listener
     * hears onConnected before the device is ready.
     */
    @Override
    public void onConnected(String mac) {
        state = 2;
        Device device = BleScanner.getInstance().findDevice(mac);
        if (device != null) {
            updateDeviceInfo(device);
        }
        LogUtils.i(LogCommon.getPrefix(this.device, BP5SDeviceMaster.this) + ", BluetoothConnectListener#onConnected(" + mac + ")");
        if (connectListener != null) {
            connectListener.onConnected(this.device);
        }
        mainHandler.removeCallbacks(connectTimeoutTask);

        bindControl(mac);
    }

    /**
     * Receives the manager's events for this connection. Connection status changes drive the state
     * methods, and onDeviceNotify turns action strings into completion or failure of the current
     * command.
     */
    public iHealthDevicesCallback healthCallback = new iHealthDevicesCallback() {
        // Pattern used to parse each history record's time field. A record whose time does not
        // match it is skipped.
        public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

        @Override
        public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
            LogUtils.i(LOG_TAG, "onScanDevice - mac:" + mac + " - deviceType:" + deviceType + " - rssi:" + rssi + " - manufactorData:" + manufactorData);
        }

        // Status 1 means connected, 2 disconnected and 3 failed; any other status is only logged.
        // For 2 and 3 the callback is unregistered and forceDisconnect is cleared after it has
        // been used, so the next disconnect starts out unforced.
        @Override
        public void onDeviceConnectionStateChange(String mac,
                                                  String deviceType, int status, int errorID, Map manufactorData) {
            LogUtils.w(LOG_TAG, "mac:" + mac + " deviceType:" + deviceType + " status:" + status + " errorid:" + errorID + " -manufactorData:" + manufactorData);
            LogUtils.e(LOG_TAG, mac + "       " + device.getId());
            if (status == 1) {
                onConnected(mac);
                return;
            }
            if (status == 2) {
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);

                onDisconnected(mac, forceDisconnect);
                forceDisconnect = false;
            } else if (status == 3) {
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
                BP5SDeviceMaster.this.onConnectFailed(mac, BleCode.BLUETOOTH_CONNECT_ERROR, "connect failed");
                forceDisconnect = false;
            }
        }

        @Override
        public void onScanError(String message, long timerForRestart) {
            LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", please wait for " + timerForRestart + " ms");
        }

        @Override
        public void onScanFinish() {
            super.onScanFinish();
        }

        // Each branch matches one action string. Most branches finish the current command through
        // notifyComplete or notifyError, while the live pressure and pulse-wave branches call the
        // current command's callbacks directly instead of complete(). An action that matches no
        // branch is only logged.
        @Override
        public void onDeviceNotify(String mac, String deviceType, String action, String message) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", mac: " + mac);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", deviceType: " + deviceType);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", action: " + action);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", message: " + message);
            //电池相关
            if ("battery_bp".equals(action)) {
                // A missing battery or batteryStatus key makes getAsInt throw. The catch below
                // turns that into a DATA_JSON_ERROR failure of the current command.
                try {
                    JsonObject messageObj = JsonParser.parseString(message).getAsJsonObject();
                    int battery = messageObj.get("battery").getAsInt();
                    int batteryStatus = messageObj.get("batteryStatus").getAsInt();
                    Map<String, Object> data = new HashMap<>();
                    data.put("battery", battery);
                    data.put("batteryStatus", batteryStatus);
                    LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + GSON.toJson(data));
                    notifyComplete(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    notifyError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                }

            }
            //设置离线模式相关
            else if ("disenable_offline_bp".equals(action)) {
                // The enable and disable replies both complete the pending offline-mode command
                // with no data, so the caller cannot tell from the result which mode was applied.
                LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", disable operation is success");
                notifyComplete(null);
            }
            //设置离线模式相关
            else if ("enable_offline_bp".equals(action)) {
                LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", enable operation is success");
                notifyComplete(null);
            }
            //通信交互超时
            else if ("action_communication_timeout".equals(action)) {
                // Fails the current command with the action_timeout code, appending the
                // description that the device sent to the message.
                String description = JsonParser.parseString(message)
                        .getAsJsonObject().get("communication_timeout_description").getAsString();
                LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + description);
                notifyError(ResultEnum.action_timeout.code, ResultEnum.action_timeout.msg + ", " + description);
            }
            //错误数据
            else if ("error_bp".equals(action)) {
                int errorMode = JsonParser.parseString(message).getAsJsonObject().get("error").getAsInt();
                // The numeric error is mapped through ResultEnum.valueOf(int), and that entry's
                // code and message are used to fail the current command.
                ResultEnum errorEnum = ResultEnum.valueOf(errorMode);
                LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + GSON.toJson(errorEnum));
                notifyError(errorEnum.code, errorEnum.msg);
            }
            //历史数据相关
            else if ("historicaldata_bp".equals(action)) {
                // Every record in the data array becomes a SampleData that is saved to the local
                // database and collected. The whole list completes the current command in one call
                // under the key data.
                try {
                    JsonArray jsonArray
                            = JsonParser.parseString(message).getAsJsonObject()
                            .getAsJsonArray("data");
                    List<SampleData> historySamples = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        String time = jsonObject.get("time").getAsString();
                        int heartRate = jsonObject.get("heartRate").getAsInt();
                        int sys = jsonObject.get("sys").getAsInt();
                        int dia = jsonObject.get("dia").getAsInt();
                        String dataId = jsonObject.get("dataID").getAsString();//数据ID
                        boolean isArrhythmia = jsonObject.get("flag_have_ihb").getAsBoolean();//true为心律不齐，false为正常
                        int hsdValue = jsonObject.get("flag_hsd_status").getAsInt();//0为无高血压风险，否则为有高血压风险

                        SampleData sampleData = new SampleData();
                        sampleData.deviceID = BP5SDeviceMaster.this.device.getId();
                        sampleData.deviceId = BP5SDeviceMaster.this.device.getId();
                        sampleData.deviceModel = BP5SDeviceMaster.this.device.getModel();
                        // A device name starting with the checked prefix gets that prefix as
                        // deviceType; any other name gets the second type string.
                        if(BP5SDeviceMaster.this.device.getName().startsWith("BP5C")){
                            sampleData.putData(DataKey.deviceType, "BP5C");
                        }else{
                            sampleData.putData(DataKey.deviceType, "BP5S");
                        }

                        sampleData.deviceSN = "N/A";
                        sampleData.deviceName = BP5SDeviceMaster.this.device.getName();
                        // History records carry flash true and live results carry flash false,
                        // which tells the two apart in the stored data.
                        sampleData.putData(DataKey.flash, true);


                        sampleData.putData("dataID", dataId);
                        sampleData.putData(BP5SConstant.DataKeys.sys, sys);
                        sampleData.putData(BP5SConstant.DataKeys.dia, dia);
                        // Set to -1 when no battery read has succeeded yet, so early history
                        // samples carry -1.
                        sampleData.putData(DataKey.battery, getBatteryLevel());
                        sampleData.putData(BP5SConstant.DataKeys.heartRate, heartRate);
                        // The int flag becomes a boolean: any nonzero value maps to true, so 2
                        // gives true and 0 gives false.
                        sampleData.putData(BP5SConstant.DataKeys.hsdValue, hsdValue != 0);
                        sampleData.putData(BP5SConstant.DataKeys.arrhythmia, isArrhythmia);
                        sampleData.putData(DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(BP5SDeviceMaster.this.device.getExtras()));
                        try {
                            // A bad timestamp reports DATA_JSON_ERROR to the current command's
                            // callback and skips only that record. The loop goes on, and the
                            // remaining records still complete the command afterwards.
                            long timeMillis = DateFormat.parse(time, DATE_PATTERN);
                            sampleData.setTime(timeMillis);
                            sampleData.putData(DataKey.time, timeMillis);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + e.getMessage());
                            if (requestManager.getCurrent() != null) {
                                requestManager.getCurrent().getCallbacks().onError(ResultEnum.DATA_JSON_ERROR.code, "error time format(" + DATE_PATTERN + "): " + time);
                            }
                            continue;
                        }
                        sampleData.putData(DataKey.receiveTime, System.currentTimeMillis());
                        // The unit is inferred for each record from the diastolic value, and the
                        // cached unit field is not consulted. For example, dia 80 gives mmHg and
                        // dia 10 gives kPa, because values below 30 are read as kPa.
                        if(dia < 30){
                            sampleData.putData(BP5SConstant.DataKeys.unit, "kPa");
                        }else{
                            sampleData.putData(BP5SConstant.DataKeys.unit, "mmHg");
                        }

                        // The database record is built before deviceId and recordTime are added to
                        // the sample below.
                        VitalData vitalData = new VitalData(sampleData);
                        DatabaseManager.saveVitalData(vitalData);



                        // recordTime is the same parsed time stored above with setTime, here added
                        // to the sample that goes into the caller's list.
                        sampleData.putData(DataKey.deviceId, device.getId());
                        sampleData.putData(DataKey.recordTime, sampleData.getTime());

                        historySamples.add(sampleData);
                    }
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", historySamples);
                    LogUtils.v(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + GSON.toJson(data));
                    notifyComplete(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    notifyError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                }
            }
            //离线数据数量
            else if ("offlinenum".equals(action)) {
                try {
                    // The device's offlinenum field is handed to the caller under the key
                    // offlineNum.
                    int num = JsonParser.parseString(message).getAsJsonObject().get("offlinenum").getAsInt();
                    Map<String, Object> data = new HashMap<>();
                    data.put("offlineNum", num);
                    notifyComplete(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    notifyError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                }
            }
            //单位
            else if ("action_show_unit_display".equals(action)) {
                try {
                    LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                    // The device's message is only logged; the new unit is taken from the unitName
                    // parameter of the current request. With no current request or no such
                    // parameter, the catch below falls back to mmHg and still completes the
                    // command.
                    UnitName unitName = (UnitName) requestManager.getCurrent().getRequest().getParams().get("unitName") ;
                    unit = unitName.name();
                    notifyComplete(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    unit = UnitName.mmHg.name();
                    notifyComplete(null);
                }
            }
            //模式设置成功
            else if ("action_set_mode".equals(action)) {
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                notifyComplete(null);
            }
            //离线检测
            else if ("is_enable_offline".equals(action)) {
                try {
                    // The device's offlinestatus field is handed to the caller under the key
                    // isEnableOffline.
                    boolean flag = JsonParser.parseString(message).getAsJsonObject().get("offlinestatus").getAsBoolean();
                    Map<String, Object> data = new HashMap<>();
                    data.put("isEnableOffline", flag);
                    notifyComplete(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    notifyError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                }
            }
            //设备信息
            else if ("function_info_bp".equals(action)) {
                try {
                    JsonObject messageObj = JsonParser.parseString(message).getAsJsonObject();
                    boolean enableOfflineMeasure = messageObj.get("function_measure_offline_open").getAsBoolean();
                    boolean enableUnitDisplay = messageObj.get("function_show_unit").getAsBoolean();
                    boolean enableUpAir = messageObj.get("upAirMeasureFlg").getAsBoolean();
                    int maxCache = messageObj.get("function_max_memory_capacity").getAsInt();
                    // Device field names are renamed to caller keys: function_show_unit becomes
                    // unitKPa, function_measure_offline_open becomes offlineMeasureFlag, and so
                    // on. syncDeviceInfo renames them back when it copies them into the device's
                    // extras.
                    unit = enableUnitDisplay ? "kPa" : "mmHg";
                    Map<String, Object> data = new HashMap<>();
                    data.put("offlineMeasureFlag", enableOfflineMeasure);
                    data.put("upAirMeasureFlag", enableUpAir);
                    data.put("unitKPa", enableUnitDisplay);
                    data.put("maxHistoryCount", maxCache);

                    // The versions come from the manager's JSON for the colon-free address. A
                    // missing field throws, and the whole info read then fails with
                    // DATA_JSON_ERROR.
                    JsonObject idp = JsonParser.parseString(iHealthDevicesManager.getInstance().getDevicesIDPS(ihealthMac(device.getId()))).getAsJsonObject();
                    data.put("fwVersion", idp.get("firmwareversion").getAsString());
                    data.put("hwVersion", idp.get("hardwareversion").getAsString());

                    notifyComplete(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    notifyError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                }
            }
            //实时压力
            else if ("online_pressure_bp".equals(action)) {
                try {
                    // Arrives repeatedly during a measurement. The ONLINE_PRESSURE_BP tag tells
                    // these progress maps apart from the final ONLINE_RESULT_BP map that the
                    // running command's callback also receives.
                    int pressure = JsonParser.parseString(message).getAsJsonObject().get("pressure").getAsInt();
                    Map<String, Object> data = new HashMap<>();
                    data.put("pressure", pressure);
                    data.put("action", "ONLINE_PRESSURE_BP");
                    if (requestManager.getCurrent() != null) {
                        requestManager.getCurrent().getCallbacks().onComplete(data);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    if (requestManager.getCurrent() != null) {
                        requestManager.getCurrent().getCallbacks().onError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                    }
                }
            }
            //实时波动
            else if ("online_pulsewave_bp".equals(action)) {
                try {
                    JsonObject messageObj = JsonParser.parseString(message).getAsJsonObject();
                    Map<String, Object> data = new HashMap<>();
                    int pressure = messageObj.get("pressure").getAsInt();
                    // The wave string is passed on exactly as received, next to the pressure value
                    // and the heartbeat flag.
                    String wave = messageObj.get("wave").getAsString();
                    boolean hasHeartbeat = messageObj.get("heartbeat").getAsBoolean();//是否有心跳
                    data.put("pressure", pressure);
                    data.put("heartbeat", hasHeartbeat);
                    data.put("wave", wave);
                    data.put("action", "ONLINE_PULSEWAVE_BP");
                    if (requestManager.getCurrent() != null) {
                        requestManager.getCurrent().getCallbacks().onComplete(data);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                    if (requestManager.getCurrent() != null) {
                        requestManager.getCurrent().getCallbacks().onError(ResultEnum.DATA_JSON_ERROR.code, ResultEnum.DATA_JSON_ERROR + ", " + exception.getMessage());
                    }
                }
            }
            //实时数据
            else if ("online_result_bp".equals(action)) {
                // Final live reading. Unlike history records, this branch is not wrapped in a try,
                // and it takes hsd as a boolean directly.
                JsonObject jsonObject = JsonParser.parseString(message).getAsJsonObject();
                int heartRate = jsonObject.get("heartRate").getAsInt();
                int sys = jsonObject.get("sys").getAsInt();
                int dia = jsonObject.get("dia").getAsInt();
                String dataId = jsonObject.get("dataID").getAsString();//数据ID
                boolean isArrhythmia = jsonObject.get("arrhythmia").getAsBoolean();//true为心律不齐，false为正常
                boolean hsdValue = jsonObject.get("hsd").getAsBoolean();//为高血压风险

                SampleData sampleData = new SampleData();
                sampleData.deviceID = BP5SDeviceMaster.this.device.getId();
                sampleData.deviceId = BP5SDeviceMaster.this.device.getId();

                sampleData.deviceSN = "N/A";
                sampleData.deviceModel = BP5SDeviceMaster.this.device.getModel();
                if(BP5SDeviceMaster.this.device.getName().startsWith("BP5C")){
                    sampleData.putData(DataKey.deviceType, "BP5C");
                }else{
                    sampleData.putData(DataKey.deviceType, "BP5S");
                }
                sampleData.deviceName = BP5SDeviceMaster.this.device.getName();
                sampleData.putData(DataKey.flash, false);
                sampleData.putData("dataID", dataId);
                sampleData.putData(BP5SConstant.DataKeys.sys, sys);
                sampleData.putData(BP5SConstant.DataKeys.dia, dia);
                sampleData.putData(DataKey.battery, getBatteryLevel());
                sampleData.putData(BP5SConstant.DataKeys.heartRate, heartRate);
                sampleData.putData(BP5SConstant.DataKeys.hsdValue, hsdValue);
                sampleData.putData(BP5SConstant.DataKeys.arrhythmia, isArrhythmia);

                // The time is the receive time truncated to whole seconds by integer division, so
                // 1234567 ms becomes 1234000 ms. The same value is used as the sample time, the
                // receive time and the recordTime.
                long time = System.currentTimeMillis() / 1000 * 1000;
                sampleData.setTime(time);
                sampleData.putData(DataKey.time, time);
                sampleData.putData(DataKey.receiveTime, time);
                sampleData.putData(DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(BP5SDeviceMaster.this.device.getExtras()));
                // Live results take the cached unit field rather than inferring the unit from dia
                // as history records do.
                sampleData.putData(BP5SConstant.DataKeys.unit, unit);
                VitalData vitalData = new VitalData(sampleData);
                DatabaseManager.saveVitalData(vitalData);
                sampleData.putData(DataKey.deviceId, device.getId());
                sampleData.putData(DataKey.recordTime, time);


                Map<String, Object> data = new HashMap<>();
                data.put("data", sampleData);
                data.put("action", "ONLINE_RESULT_BP");

                // Completes the running start-measure command, with the sample under data and the
                // action tag ONLINE_RESULT_BP.
                if (requestManager.getCurrent() != null) {
                    requestManager.getCurrent().complete(data);
                }
            } else if ("action_delete_all_memory_success".equals(action)) {
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                notifyComplete(null);
            }
            //结束
            else if ("interrupted_bp".equals(action)) {
                // The reply that follows an interrupt; it completes whatever command is current,
                // with no data.
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                notifyComplete(null);
            }
            else if ("zoreing_bp".equals(action)) {
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                Map<String, Object> data = new HashMap<>();
                data.put("data", null);
                data.put("action", "ZOREING_BP");
            }
            else if ("zoreover_bp".equals(action)) {
                LogUtils.d(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + message);
                Map<String, Object> data = new HashMap<>();
                data.put("data", null);
                data.put("action", "ZOREOVER_BP");
            }
        }

        @Override
        public void onUserStatus(String username, int userStatus) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", username: " + username + ", userState: " + userStatus);
        }
    };

    /**
     * Set to true by cancelConnect and bindListener. It is passed to onDisconnected on the next
     * status-2 event or event 13, and cleared after status 2 or 3, on timeout and in
     * releaseConnection.
     */
    public boolean forceDisconnect = false;

    /**
     * Completes any pending command with no data before it marks state 0, so a caller waiting on
     * that command is released when the link drops. The base class then handles the rest.
     */
    @Override
    public void onDisconnected(String mac, boolean closeBle) {
        notifyComplete(null);
        state = 0;
        super.onDisconnected(mac, closeBle);
    }

    /**
     * Marks state 3, which makes the releaseConnection, cancelConnect and bindListener guards
     * return early, then defers to the base class.
     */
    @Override
    public void onDisconnecting(String mac, boolean closeBle) {
        state = 3;
        super.onDisconnecting(mac, closeBle);
    }

    /**
     * Sets state 1 before the listener hears onConnecting.
     */
    @Override
    public void onConnectStart(String mac) {
        state = 1;
        LogUtils.i(LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", BluetoothConnectListener#onConnecting(" + mac + ")");
        if (connectListener != null) {
            connectListener.onConnecting(device);
        }

    }

    /**
     * Resets state to 0 before the base class reports the failure. It is reached from the timeout
     * task and from status 3.
     */
    @Override
    public void onConnectFailed(String mac, int errorCode, String message) {
        state = 0;
        super.onConnectFailed(mac, errorCode, message);
    }

    /**
     * True only in state 2; states 1 and 3 both count as not connected.
     */
    @Override
    public boolean isConnected() {
        return state == 2;
    }

    @Override
    public boolean isBonded() {
        return state == 1;
    }

    /**
     * Full teardown. Setting ready to false and state to 3 makes the later guards return early. It
     * unregisters the callback, clears and releases the queue, completes the task stream and shuts
     * down both schedulers, removes the device from the hub, stops polling, clears the data
     * listeners and the timeout, and drops the event-bus registration. It does not call
     * control.disconnect().
     */
    @Override
    public void release() {
        ready = false;
        state = 3;
        iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
        requestManager.clear();
        if (taskSubject != null) {
            taskSubject.onComplete();
            taskSubject = null;
        }
        if (!taskDisposables.isDisposed()) {
            taskDisposables.dispose();
        }
        taskScheduler.shutdown();
        eventScheduler.shutdown();
        deviceHub.removeDevice(device);
        disposePolling();
        clearDataReceiveListener();
        clearSampleDataReceiveListener();
        requestManager.release();
        this.mainHandler.removeCallbacks(connectTimeoutTask);
        // Unregisters only while still registered, so the event-bus step is skipped when this
        // object is not registered.
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Returns the battery entry of the last polled map, or -1 when there is no map or no battery
     * key. The cast relies on the value being the Integer that the battery_bp branch stores.
     */
    public final int getBatteryLevel() {
        if (batteryData != null) {
            if (batteryData.containsKey("battery")) {
                return (int) batteryData.get("battery");
            }
        }
        return -1;
    }

    /**
     * Request types: 5001 start measure, 5002 function info, 5003 unit, 5004 battery,
     * 5005 delete memory, 5006 offline mode, 5007 offline count, 5008 offline data,
     * 5009 stop measure, 5010 read history.
     */
    public void handleRequest(Request request) {
        // Every call made here needs a bound control. Types that take a parameter do nothing when
        // it is missing, and a type that matches no branch is ignored.
        if (request.getType() == 5001) {
            startMeasureControl();
        } else if (request.getType() == 5002) {
            getFunctionInfo();
        } else if (request.getType() == 5003) {
            if (request.getParams().get("unitName") != null) {
                // Casts back to the UnitName enum that setUnit stored under unitName.
                setUnitDisplay((UnitName) request.getParams().get("unitName"));
            }
        } else if (request.getType() == 5004) {
            getBattery();
        } else if (request.getType() == 5005) {
            deleteMemoryData();
        } else if (request.getType() == 5006) {
            if (request.getParams().get("isOffline") != null) {
                // Unboxes the Boolean that setOfflineDetector stored under isOffline.
                setOfflineMode((boolean) request.getParams().get("isOffline"));
            }
        } else if (request.getType() == 5007) {
            getOfflineDataNum();
        } else if (request.getType() == 5008) {
            getOfflineData();
        } else if (request.getType() == 5009) {
            interruptMeasure();
        } else if (request.getType() == 5010) {
            getOfflineDataNum();
        }
    }

    /**
     * First setup step after binding. On success it moves on to syncDeviceInfo; on failure it
     * releases the connection and reports the error to the listener, so notifyDeviceReady is not
     * reached for this connection.
     */
    public final void setDefaultUnit() {
        setUnit(device, UnitName.mmHg, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Map<String, Object> data) {
                syncDeviceInfo();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", code = " + code + ", msg = " + msg);
                releaseConnection();
                if (connectListener != null) {
                    connectListener.onError(device, code, msg);
                }
            }
        });
    }

    /**
     * Second setup step. It copies the info map into the device extras under the device's own
     * field names, so unitKPa is stored as function_show_unit, while keys such as fwVersion keep
     * their names. Only afterwards does it announce readiness, which also starts battery polling;
     * a failed read tears the connection down instead.
     */
    public final void syncDeviceInfo() {
        readDeviceInfo(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> info) {
                try {
                    for (Map.Entry<String, Object> entry : info.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key.equals("unitKPa")) {
                            device.putExtraInfo("function_show_unit", value);
                        } else if (key.equals("offlineMeasureFlag")) {
                            device.putExtraInfo("function_measure_offline_open", value);
                        } else if (key.equals("upAirMeasureFlag")) {
                            device.putExtraInfo("upAirMeasureFlg", value);
                        } else if (key.equals("maxHistoryCount")) {
                            device.putExtraInfo("function_max_memory_capacity", value);
                        } else {
                            device.putExtraInfo(key, value);
                        }
                    }

                } catch (Exception exception) {
                    LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, BP5SDeviceMaster.this) + ", " + exception.getMessage());
                }
                notifyDeviceReady(connectListener);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w(LOG_TAG, LogCommon.getPrefix(device) + ", code = " + code + ", msg = " + msg);
                releaseConnection();
                if (connectListener != null) {
                    connectListener.onError(device, code, msg);
                }
            }
        });
    }

    /**
     * Removes every colon, so a six-byte address written with five colons becomes twelve hex
     * digits. The parameter named device shadows the field of the same name.
     */
    public final String ihealthMac(String device) {
        return device.replace(":", "");
    }

    /**
     * Limits the registered callback to this device's colon-free address, fetches the control
     * object for that address and starts the setup chain. The address is taken from the device
     * field, not from the mac argument.
     */
    public final void bindControl(String mac) {
        iHealthDevicesManager.getInstance().addCallbackFilterForAddress(callbackId, ihealthMac(device.getId()));
        control = iHealthDevicesManager.getInstance().getBp5sControl(ihealthMac(device.getId()));
        setDefaultUnit();
    }

    /**
     * This wrapper and the ones below pass straight to control and assume it is bound. Most of
     * them are reached through handleRequest, after a command method has already checked control.
     */
    public final void disconnectControl() {
        control.disconnect();
    }

    public final void getFunctionInfo() {
        control.getFunctionInfo();
    }

    public final void getBattery() {
        control.getBattery();
    }

    public void deleteMemoryData() {
        control.deleteMemoryData();
    }

    /**
     * true selects mode 1 and false selects mode 0.
     */
    public final void setOfflineMode(boolean isOffline) {
        int mode = isOffline ? 1 : 0;
        control.setMode(mode);
    }

    public void getOfflineDataNum() {
        control.getOfflineDataNum();
    }

    public void getOfflineData() {
        control.getOfflineData();
    }


    /**
     * mmHg selects mode 0 and any other unit mode 1; comparing ordinals gives the same result as
     * comparing the enum values.
     */
    public final void setUnitDisplay(UnitName unitName) {
        int mode = unitName.ordinal() == UnitName.mmHg.ordinal() ? 0 : 1;
        control.setUnitDisplay(mode);
    }

    /**
     * Enqueues a command that is already built, with the queue as its dispatcher, using the same
     * two steps as the command methods.
     */
    public void enableNotification(Bp5Command command) {
        command.setDispatcher(requestManager);
        requestManager.enqueue(command);
    }

    public final void startMeasureControl() {
        control.startMeasure();
    }

    public final void interruptMeasure() {
        control.interruptMeasure();
    }


    /**
     * Completes the command at the head of the queue. With no current command the data is dropped
     * without any error.
     */
    private void notifyComplete(Map<String, Object> data) {
        if (requestManager.getCurrent() != null) {
            requestManager.getCurrent().complete(data);
        }
    }

    /**
     * Fails the command at the head of the queue. With no current command the error is dropped.
     */
    private void notifyError(int errorCode, String message) {
        if (requestManager.getCurrent() != null) {
            requestManager.getCurrent().fail(errorCode, message);
        }
    }

    /**
     * ====== EventBus handling ======
     */
    @Subscribe
    public void onBluetoothStateEvent(OtaState event) {
        // Event 10 runs the normal releaseConnection path. Event 13 reports a disconnect directly
        // with the current forceDisconnect and does not call the device manager. Any other value
        // is ignored.
        switch (event.state) {
            case 10:
                LogUtils.i(LOG_TAG, "onBluetoothStateChange for event = " + GSON.toJson(event));
                releaseConnection();
                break;
            case 13:
                onDisconnected(device.getId(), forceDisconnect);
                break;
        }
    }

}
