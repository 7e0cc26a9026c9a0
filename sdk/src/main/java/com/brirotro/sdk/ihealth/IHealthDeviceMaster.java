/*
 * Manages one Bluetooth connection to an iHealth device through iHealthDevicesManager and turns
 * its status callbacks into DeviceConnection events and listener calls. connectWithOptions
 * registers deviceCallback, marks the attempt as connecting, arms a main-thread timeout and
 * requests the connection. The callback then drives onConnected, onDisconnected or
 * onConnectFailed. connectState tracks the phase for isConnected and isBonded and for the early
 * returns in releaseConnection and cancelConnect. Runnables pushed to commandSubject run in order
 * on a single-thread scheduler, and release tears all of this down in one pass.
 */
package com.brirotro.sdk.ihealth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellelor.communication.control.DeviceControl;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.brirotro.sdk.base.ihealth.VViHealthCmdInstance;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.BleScanner;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.utils.LogCommon;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IHealthDeviceMaster extends DeviceConnection {

    public final static String LOG_TAG = "DeviceMaster" + "_iHealth";

    /**
     * Nothing runs until the constructor subscribes to it. release completes it and sets it to
     * null, so pushing to it afterwards throws NullPointerException.
     */
    public Subject<Runnable> commandSubject = PublishSubject.<Runnable>create().toSerialized(); // Serializing from multiple threads.

    /**
     * Holds the callback that notifyError and notifyStatus report to, and sendCommand routes every
     * DeviceCommand through it.
     */
    public CommandSender commandSender;

    public CompositeDisposable sendDisposables = new CompositeDisposable();
    /**
     * Has a single worker thread, so queued Runnables never run concurrently and keep their
     * submission order. release shuts it down.
     */
    public SingleScheduler sendScheduler = new SingleScheduler();

    // 0 disconnected, 1 connecting, 2 connected, 3 disconnect requested
    public volatile int connectState = 0;

    public Disposable intervalDisposable;
    /**
     * connectWithOptions posts this on mainHandler, and onConnected and release remove it. If it
     * fires first, it reports BLUETOOTH_CONNECT_TIMEOUT.
     */
    public Runnable connectTimeoutTask;


    public DeviceControl deviceControl;
    /**
     * cancelConnect sets this so that the next status-2 disconnect reaches onDisconnected with
     * needConfirm true. It is cleared after every disconnect, failure or timeout.
     */
    public boolean forceConnect = false;
    public String lastMac = "";
    /**
     * The id returned by registerClientCallback, needed to unregister deviceCallback; each
     * connectWithOptions call replaces it.
     */
    public int callbackId;
    public Map<String,Object> extraInfo;

    /**
     * The switch below maps manager status 1 to connected, 2 to disconnected and 3 to failed. Any
     * other status is only logged.
     */
    public iHealthDevicesCallback deviceCallback = new iHealthDevicesCallback() {
        public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

        @Override
        public void onDeviceConnectionStateChange(String mac,String deviceType, int status,int errorID,Map manufactorData) {
            LogUtils.w(LOG_TAG, "mac:"+mac+" deviceType:"+deviceType+" status:"+status+" errorid:"+errorID+" -manufactorData:"+manufactorData);
            LogUtils.e(LOG_TAG,mac + "       " + IHealthDeviceMaster.this.device.getId());
            if(status == 1) {

                // 连接成功
                onConnected(mac);

            }else if(status == 2){
                //断开连接
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
                // forceConnect is read before it is cleared, so a cancel made through
                // cancelConnect is reported with needConfirm true for this one disconnect only.
                IHealthDeviceMaster.this.onDisconnected(mac, forceConnect);
                forceConnect = false;
            }else if(status == 3){
                //连接失败
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
                // Unregistering here stops further manager events from reaching this object until
                // connectWithOptions registers again.
                IHealthDeviceMaster.this.onConnectFailed(mac,BleCode.BLUETOOTH_CONNECT_ERROR,"connect failed");
                forceConnect = false;

            }
        }

        @Override
        public void onDeviceNotify(String mac, String deviceType, String action, String message) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", mac: " + mac);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", deviceType: " + deviceType);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", action: " + action);
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", message: " + message);
            // Forwards every notification to onDeviceMessage, which does nothing here unless it is
            // overridden.
            onDeviceMessage(mac, deviceType, action, message);
        }

        @Override
        public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
            LogUtils.i(LOG_TAG,"onScanDevice - mac:"+mac+" - deviceType:"+deviceType+" - rssi:"+rssi+" - manufactorData:"+manufactorData);
        }

        @Override
        public void onScanError(String error, long second) {
            LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", please wait for " + second + " ms");
        }

        @Override
        public void onScanFinish() {
            super.onScanFinish();
        }

        @Override
        public void onUserStatus(String username, int userStatus) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, IHealthDeviceMaster.this) + ", username: " + username + ", userState: " + userStatus);
        }
    };


    /**
     * The subscription made below runs each Runnable from commandSubject on sendScheduler, off the
     * calling thread. It is kept in sendDisposables until release disposes it.
     */
    public IHealthDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
        this.context = context;
        this.device = device;
        this.deviceHub = deviceHub;
        this.mainHandler = new Handler(Looper.getMainLooper());
        commandSender = new CommandSender(this);
        // Processing sent commands
        Disposable sendDisposable = commandSubject.observeOn(sendScheduler)
                .doOnError(throwable -> LogUtils.e(throwable))
                .subscribe(runnable -> runnable.run());
        sendDisposables.add(sendDisposable);

        EventBusHelper.register(this);
    }


    private void disconnectDevice(){
        deviceControl.disconnect();
    }

    /**
     * 取消定时器
     */
    private void cancelInterval() {
        // Can be called repeatedly: a null or already disposed handle is simply cleared.
        if (intervalDisposable == null || intervalDisposable.isDisposed()) {
            intervalDisposable = null;
            return;
        }
        intervalDisposable.dispose();
        intervalDisposable = null;
    }


    @Override
    public boolean isConnected() {
        return connectState == 2;
    }


    @Override
    public boolean isBonded() {
        // Returns true only while connectState is 1, the value onConnectStart sets while an
        // attempt is in progress.
        return connectState == 1;
    }

    public final int getBatteryLevel(){
        // Example: extraInfo {"battery": 80} gives 80, and a null map or a missing battery key
        // gives -1. The cast needs an Integer value and throws ClassCastException for any other
        // type.
        return  extraInfo != null && extraInfo.containsKey("battery") ? (int)extraInfo.get("battery") : -1;
    }


    @Override
    public void onDisconnected(String address, boolean needConfirm) {
        // The command callback receives a null status map before connectState drops to 0 and the
        // base class handles the disconnect.
        notifyStatus(null);
        connectState = 0;
        super.onDisconnected(address, needConfirm);
    }

    @Override
    public void onStart(String address) {
        if (connectListener != null) {
            connectListener.onStart(device);
        }
    }


    @Override
    public int getConnectionState() {
        return connectState;
    }




    @Override
    public void onConnected(String address) {
        // connectState is set before any listener runs, so isConnected already returns true inside
        // their callbacks.
        connectState = 2;
        // Refreshes this device's details from the scanner's cache; an address the scanner does
        // not know leaves the current info as it is.
        Device deviceInfo = BleScanner.getInstance().findDevice(address);
        if (deviceInfo != null) {
            updateDeviceInfo(deviceInfo);
        }

        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onConnected(" + address + ")");
        if (connectListener != null) {
            connectListener.onConnected(device);
        }
        // Removing the timeout here keeps it from reporting a failure after a successful
        // connection.
        mainHandler.removeCallbacks(connectTimeoutTask);
        if (connectListener != null) {
            connectListener.onServiceReady(device);
        }
        watchDevice(address);
    }

    /**
     * Runs once the device is connected; each model binds its iHealth control here and reports
     * the device ready.
     */
    public void watchDevice(String mac) {
    }


    // 去掉deviceId中的冒号
    public String toDeviceId(String deviceId) {
        // Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", the form passed to connectDevice.
        return deviceId.replace(":", "");
    }

    @Override
    public void releaseConnection() {
        // Returns early when neither connectState nor the system reports a connection, or when
        // state 3 shows a disconnect is already pending.
        if (connectState == 0 && !BluetoothUtils.isDeviceConnected(context, device.getId())) return;
        if (connectState == 3) return;
        // Unlike cancelConnect, this clears forceConnect, sets state 0 at once and unregisters
        // deviceCallback, so a later status-2 event no longer reaches this object.
        if (device != null && StringUtils.isNotBlank(device.getId()) && deviceControl != null){
            forceConnect = false;
            connectState = 0;
            deviceControl.disconnect();
            iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
        }
    }

    @Override
    public void cancelConnect() {
        if (connectState == 0 && !BluetoothUtils.isDeviceConnected(context, device.getId())) return;
        if (connectState == 3) return;
        // deviceCallback stays registered, so the status-2 event arrives and onDisconnected runs
        // with needConfirm true. Meanwhile state 3 makes repeated cancel or release calls return
        // early.
        if (device != null && StringUtils.isNotBlank(device.getId()) && deviceControl != null){
            forceConnect = true;
            connectState = 3;
            deviceControl.disconnect();
        }
    }



    @Override
    public void onConnectStart(String address) {
        connectState = 1;
        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onConnecting(" + address + ")");
        if (connectListener != null) connectListener.onConnecting(device);
    }

    @Override
    public void onDisconnecting(String address, boolean needConfirm) {
        // State 3 makes releaseConnection and cancelConnect return early until onDisconnected or
        // onConnectFailed resets it to 0.
        connectState = 3;
        super.onDisconnecting(address, needConfirm);
    }

    @Override
    public void onConnectFailed(String address, int code, String msg) {
        connectState = 0;
        super.onConnectFailed(address, code, msg);
    }



    /**
     * Empty hook for device notifications from deviceCallback; override it to handle the message.
     */
    public void onDeviceMessage(String mac, String deviceType, String action, String message) {

    }

    public CommandRequest2 buildCommand(int type, int timeout) {
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .setTimeout(timeout)
                .setType(type)
                .build();
        return commandRequest;
    }


    private void startInterval(long interval) {
        cancelInterval();
        if (interval <= 0L) {
            return;
        }

        intervalDisposable = Observable.interval(interval, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Long aLong) throws Exception {
                        return observer -> {
                            observer.onComplete();
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }



    public void handleCmdInstance(VViHealthCmdInstance cmdInstance){}


    public void onDataReceived(CommandRequest2 commandRequest) {
    }

    public void notifyError(int errorCode, String msg) {
        if (commandSender.getCallback() != null) {
            commandSender.getCallback().onError(errorCode, msg);
        }
    }

    public void notifyStatus(Map<String,Object> statusInfo) {
        if (commandSender.getCallback() != null) {
            commandSender.getCallback().onStatus(statusInfo);
        }
    }

    public void sendCommand(DeviceCommand deviceCommand) {
        deviceCommand.setSender(commandSender);
        commandSender.send(deviceCommand);
    }

    @Override
    public void connectWithOptions(BleConnectOptions connectOptions, BluetoothConnectListener bluetoothConnectListener) {
        this.connectOptions = connectOptions;
        this.connectListener = bluetoothConnectListener;

        // Registering first yields callbackId, which the timeout task and the status callbacks
        // need in order to unregister.
        callbackId = iHealthDevicesManager.getInstance().registerClientCallback(deviceCallback);

        // onStart and then onConnectStart tell the listener about the attempt and set connectState
        // to 1 before the connect request goes out.
        onStart(device.getId());
        onConnectStart(device.getId());

        // Only the latest attempt keeps a pending timeout: any older task is removed before the
        // new one replaces it.
        if (connectTimeoutTask != null) {
            mainHandler.removeCallbacks(connectTimeoutTask);
        }
        connectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
                IHealthDeviceMaster.this.onConnectFailed(device.getId(),BleCode.BLUETOOTH_CONNECT_TIMEOUT,"connect timeout");
                forceConnect = false;
            }
        };

        // postDelayed reads the value as milliseconds, so a timeout of 10000 fails the attempt
        // after 10 seconds unless onConnected removes the task first.
        mainHandler.postDelayed(connectTimeoutTask, connectOptions.getConnectTimeout());

        iHealthDevicesManager.getInstance().connectDevice("",toDeviceId(device.getId()), DeviceInfoUtils.getModel(device).toString());

    }

    @Override
    public void autoConnect(Device device, BleConnectOptions bleConnectOptions) {
        if (bleConnectOptions.isAutoConnect()) {
            this.connectWatchDog.connect(device, bleConnectOptions);
        }
    }

    @Override
    public void watchDevice(Device device) {
        this.connectWatchDog.connect(device);
    }

    @Override
    public void bindListener(BluetoothConnectListener bluetoothConnectListener) {
        // Replacing the listener also cancels any attempt in progress; when nothing is connected,
        // cancelConnect returns at once.
        this.connectListener = bluetoothConnectListener;
        cancelConnect();
    }

    @Override
    public void release() {
        isServicesDiscovered = false;
        // Setting state 3 first makes any later releaseConnection or cancelConnect call return
        // early.
        connectState = 3;
        commandSender.reset();
        if (commandSubject != null) {
            // Completing and dropping the subject ends the command pipeline, so this object cannot
            // queue commands after release.
            commandSubject.onComplete();
            commandSubject = null;
        }

        if (!sendDisposables.isDisposed()) {
            sendDisposables.dispose();
        }
        sendScheduler.shutdown();
        eventScheduler.shutdown();

        deviceHub.removeConnection(device);
        cancelInterval();
        clearDataReceiveListener();
        clearSampleDataReceiveListener();
        commandSender.close();
        mainHandler.removeCallbacks(connectTimeoutTask);
        if (EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }
}
