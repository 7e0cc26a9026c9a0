/*
 * Manages one LE GATT link to a single device address. connect() opens the GATT with PHY options
 * chosen by API level and arms a main-thread timeout. The platform then reports state changes to
 * onConnectionStateChange, which dispatches to onGattConnected, handleDisconnect,
 * handleConnectFailure or the retry logic in handleConnectError. Every teardown path goes through
 * finishDisconnect, which shares connectStatus, gatt, userDisconnect and connectAttempts with the
 * other synchronized methods. An ACL broadcast receiver and an event bus subscription relay scan
 * results, adapter-off events and incoming notifications; they are registered at construction and
 * on connect and removed when a disconnect is reported or the object is destroyed.
 */
package com.brirotro.sdk.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.model.BleGattProfile;
import com.brirotro.sdk.common.ble.utils.BluetoothLog;
import com.brirotro.sdk.common.ble.utils.BluetoothUtils;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.gatt.ServiceDiscoverRequest;
import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.ble.GattStatus;
import com.brirotro.sdk.request.BleConnection;
import com.brirotro.sdk.request.RequestOptions;
import com.brirotro.sdk.ota.OtaState;
import com.brirotro.sdk.ota.OtaTransfer;
import com.brirotro.sdk.scan.ScanEvent;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.utils.GSON;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * The fields context, mac, connectStatus, handler, connectionManager and currentRequest are not
 * declared in this class and come from its supertypes; the instance itself is the GATT callback
 * passed to connectGatt.
 */
public class BleConnectMaster extends com.brirotro.sdk.request.BleConnectMaster implements BleConnection, GattConnectMaster, IdentityLogger {

    public static final String TAG = "BleConnectMaster";
    public static final String IS_FORCE_KEY = "KEY_IS_FORCE";

    /**
     * Replaced by onScanEvent when a scan result with the same address arrives, and set to null by
     * destroy.
     */
    public BluetoothDevice device;
    /**
     * Read once at construction and then updated only from scan results that carry a non-empty
     * name; it prefixes every received frame's log line.
     */
    public String deviceName;
    /**
     * Null until connectGatt returns a handle, and reset to null by closeGatt once disconnect and
     * close have both returned.
     */
    public BluetoothGatt gatt;
    public BleConnectCallback connectCallback;
    public BleDeviceManager gattHelper;
    public BleGattProfileManager profileManager;
    /**
     * Incremented by each connect() call and compared with the retry limit in handleConnectError;
     * reset to 0 on a successful link, on a new connect request, on final failure and on destroy.
     */
    public int connectAttempts = 0;
    public BleConnectOptions options;
    public boolean userDisconnect;//指示重连后是否有用户触发的disconnect，有则在断开时更新状态
    /**
     * True from connect(options, callback) until the link comes up; while it is true, autoConnect
     * on its own does not grant extra retries.
     */
    public boolean connectRequested;
    public Handler mainHandler;
    /**
     * Together with the synchronized register and unregister methods, this flag makes repeated
     * calls no-ops, so the receiver and the bus subscription are never added or removed twice.
     */
    public volatile boolean receiverRegistered = false;

    public static final int STATE_FLAG_32 = 32;
    public static final int STATE_FLAG_33 = 33;
    public static final int STATE_FLAG_34 = 34;
    public static final int STATE_FLAG_35 = 35;
    /**
     * Only logs ACL connect, disconnect-request and disconnect broadcasts for this device,
     * matching addresses case-insensitively; it changes no connection state.
     */
    public BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice comingDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (comingDevice == null || !comingDevice.getAddress().equalsIgnoreCase(device.getAddress())) {
                return;
            }
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                logD("AccessoryController", "ACL Connected Device: " + comingDevice.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(intent.getAction())) {
                logD("AccessoryController", "ACL Disconnect Request Device: " + comingDevice.getName());
            }
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                logD("AccessoryController", "ACL Disconnected Device: " + comingDevice.getName());
            }
        }
    };
    /**
     * Reused for every received frame and emptied at the start of each posted task rather than
     * reallocated.
     */
    public StringBuffer logBuffer = new StringBuffer();

    /**
     * getDefaultAdapter() must return an adapter here, or resolving the device fails. Service
     * discovery completion is reported as onServiceReady, and discovery errors go through
     * handleConnectError. Receivers are registered immediately, so a new instance is already
     * subscribed before any connect.
     */
    public BleConnectMaster(Context context, final String macAddress) {
        super(context, macAddress);

        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        deviceName = device.getName();
        gattHelper = BleDeviceManager.getInstance();
        connectCallback = new BleConnectCallback();
        profileManager = new BleGattProfileManager(macAddress, new ServiceDiscoverRequest.ServiceDiscoverListener() {
            @Override
            public void onComplete() {
                connectCallback.onServiceReady(macAddress);
            }

            @Override
            public void onError(int code, String msg) {
                handleConnectError(code, msg);
            }
        });

        // The connect timeout and the delayed release both run on this main-thread handler, not on
        // the inherited handler used for connects and disconnects.
        mainHandler = new Handler(Looper.getMainLooper());

        registerReceivers();
    }

    public boolean isDeviceConnected(String deviceMac) {
        return BluetoothUtils.isDeviceConnected(context, deviceMac);
    }

    public int checkBleRuntime() {
        return BleRuntimeChecker.checkBleRuntime(context);
    }

    /**
     * Queues a loggable service discovery request bound to the profile manager and the current
     * options; the profile manager's listener set up in the constructor receives its outcome.
     */
    public void enqueueConnectRequest() {
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setLoggable(true)
                .build();
        ServiceDiscoverRequest discoverRequest = new ServiceDiscoverRequest(mac, requestOptions, profileManager);
        discoverRequest.setConnectOptions(options);
        connectionManager.enqueue(discoverRequest);
    }

    private synchronized void registerReceivers() {
        if (receiverRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        context.registerReceiver(aclReceiver, filter);
        EventBusHelper.register(this);
        receiverRegistered = true;
    }

    private synchronized void unregisterReceivers() {
        if (!receiverRegistered) return;
        context.unregisterReceiver(aclReceiver);
        EventBusHelper.unregister(this);
        receiverRegistered = false;
    }

    /**
     * Falls back to 30000 ms when no options have been set yet.
     */
    public long getConnectTimeout() {
        return options != null ? options.getConnectTimeout() : 30000L;
    }

    public void cancelConnectTimeout() {
        mainHandler.removeCallbacks(connectTimeoutTask);
    }

    /**
     * Removing any pending task first keeps at most one timeout queued, so each attempt restarts
     * the full countdown.
     */
    public void scheduleConnectTimeout(long timeout) {
        cancelConnectTimeout();
        mainHandler.postDelayed(connectTimeoutTask, timeout);
    }

    /**
     * On expiry this goes through handleConnectError, so while the status is still CONNECTING a
     * timeout counts as a failed attempt and may trigger a retry.
     */
    public Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            handleConnectError(BleCode.BLUETOOTH_CONNECT_TIMEOUT, "connect time out");
        }
    };

    /**
     * Gives the stack 5000 ms to deliver a disconnect callback after gatt.disconnect();
     * onConnectionStateChange cancels the task for any new state other than DISCONNECTING.
     */
    public void scheduleDelayedRelease(){
        cancelDelayedRelease();
        mainHandler.postDelayed(releaseTask, 5000L);
    }
    public void cancelDelayedRelease(){
        mainHandler.removeCallbacks(releaseTask);
    }
    // 断开请求发出后，若迟迟没有断开回调，则直接释放连接
    public Runnable releaseTask = new Runnable(){
        @Override
        public void run() {
            // Reports the same way as a real disconnect callback does: onDisconnected carries the
            // userDisconnect flag, and the receivers are then unregistered.
            finishDisconnect(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onDisconnected(mac, userDisconnect);
                    unregisterReceivers();
                }
            });
        }
    };
    public BleGattProfile getBleGattProfile() {
        return profileManager.getProfile();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The attempt is counted and the timeout is armed before the runtime check, so a failed check
     * also uses up one retry.
     */
    public synchronized void connect() {
        connectAttempts++;
        scheduleConnectTimeout(getConnectTimeout());
        LogUtils.i(true, String.format(Locale.US, "connect for %s", mac));
        int checkResult = checkBleRuntime();
        if (checkResult != BleRuntimeChecker.CHECK_RESULT_OK) {
            BluetoothLog.e(String.format(Locale.US, "connect on error, ble runtime check failed for %s, code = %s", mac, checkResult));
            handleConnectError(BleCode.BLUETOOTH_CONNECT_ERROR, "ble runtime check failed");
            return;
        }
        // autoConnect is always false. API 26 uses the PHY overload without a handler, later
        // levels deliver callbacks on a main-looper handler, API 23 to 25 force LE transport
        // without PHY options, and older levels use the default transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int phy = getPhyOptions();
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE, phy);
            } else {
                gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE, phy, new Handler(Looper.getMainLooper()));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, this);
        }
        // A null handle goes through the same error path as a timeout, so it may be retried.
        if (gatt == null) {
            BluetoothLog.e(String.format(Locale.US, "connect failed: connectGatt return null!"));
            handleConnectError(BleCode.BLUETOOTH_CANNOT_OPEN_GATT, "can not open Gatt");
        } else {
            // Each attempt gives the profile manager the freshly opened handle.
            profileManager.setGatt(gatt);
        }
    }

    /**
     * Starts with the 1M mask and ORs in the 2M and Coded masks when supported; with both
     * supported the result is 1 | 2 | 4 = 7.
     */
    public final int getPhyOptions() {
        int phy = BluetoothDevice.PHY_LE_1M_MASK;
        if (BluetoothUtils.isLe2MPhySupported(context)) {
            phy |= BluetoothDevice.PHY_LE_2M_MASK;
        }
        if (BluetoothUtils.isLeCodedPhySupported(context)) {
            phy |= BluetoothDevice.PHY_LE_CODED_MASK;
        }
        return phy;
    }

    /**
     * The cache is refreshed before disconnect and close. Any exception is swallowed, and gatt is
     * set to null only when all three steps return normally.
     */
    public synchronized void closeGatt() {
        try {
            if (gatt != null) {
                BluetoothUtils.refreshGattCache(gatt);
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * When already disconnected, this closes the GATT only if the system reports the device as
     * both connected and connecting. While disconnecting it does nothing; in connecting or
     * connected states it starts a user disconnect.
     */
    @Override
    public synchronized void disconnect() {
        if (connectStatus == BluetoothGatt.STATE_DISCONNECTED) {
            if (isDeviceConnected(mac) && BluetoothUtils.isDeviceConnecting(context, mac)) {
                closeGatt();
                return;
            } else {
                return;
            }
        } else if (connectStatus == BluetoothGatt.STATE_DISCONNECTING) {
            return;
        } else {
            postUserDisconnect();
        }
    }
    /**
     * Tears down without a callback, so listeners hear nothing and the receivers stay registered.
     */
    public synchronized void closeConnection(){
        finishDisconnect((Runnable) null);
    }

    /**
     * Setting userDisconnect first makes the later onDisconnecting and onDisconnected callbacks
     * report that the disconnect was requested by the user.
     */
    public final synchronized void postUserDisconnect() {
        LogUtils.d(TAG, LogUtils.getStackTraceString(new Throwable("postUserDisconnect: " + mac)));
        userDisconnect = true;
        // 先直接更新为断开中状态，再在handler中断开
        onConnectionStateChange(gatt, GattStatus.SUCCESS.value, BluetoothGatt.STATE_DISCONNECTING);
        handler.post(new Runnable(){
            @Override
            public void run() {
                if(gatt != null) {
                    gatt.disconnect();
                    // The timer is armed only after a real disconnect request has been sent, so
                    // finishDisconnect runs even if the stack never reports the disconnect.
                    scheduleDelayedRelease();
                }
            }
        });

    }
    /**
     * Returns without running the callback only when both the recorded status and the system
     * report the device as disconnected. Otherwise it cancels every queued request, closes the
     * GATT and sets the status before the callback runs.
     */
    public synchronized void finishDisconnect(final Runnable callback) {
        if (connectStatus == BluetoothGatt.STATE_DISCONNECTED
                && BluetoothUtils.isDeviceDisconnected(context, mac)) {
            return;
        }
        connectionManager.cancelAll();
        currentRequest = null;
        closeGatt();
        setConnectStatus(BluetoothGatt.STATE_DISCONNECTED);
        if(callback != null){
            callback.run();
        }
        // This is cleared after the callback, so onDisconnected still sees whether the user asked
        // for the disconnect.
        userDisconnect = false;
    }

    public synchronized void onGattConnected() {
        setConnectStatus(BluetoothGatt.STATE_CONNECTED);
        connectCallback.onConnected(mac);//回调连接成功
        // Clearing these counters means a later drop starts retrying from zero with autoConnect
        // eligibility restored.
        connectAttempts = 0;
        connectRequested = false;
        userDisconnect = false;
        // Bonded devices wait 1600 ms before service discovery is queued; others wait 300 ms.
        int delay = device.getBondState() == BluetoothDevice.BOND_BONDED ? 1600 : 300;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enqueueConnectRequest();
            }
        }, delay);
    }

    /**
     * Only logs the new connection parameters; it changes no state.
     */
    public void handleConnectUpdate(int interval, int latency, int timeout) {
        LogUtils.w(true, TAG + "(" + System.identityHashCode(this) +
                " onConnectionUpdated, mac = " + mac + "), interval = " + interval +
                ", latency = " + latency + ", timeout = " + timeout);
    }

    /**
     * Reached only for a non-success status. A failure while CONNECTING goes to handleConnectError
     * so the retry rules apply; every other case only picks a log message and then finishes the
     * disconnect with onDisconnected.
     */
    public synchronized void handleDisconnect(GattStatus status, final int previousState, final int newState) {
        if (previousState == BluetoothGatt.STATE_CONNECTING) {
            LogUtils.i(TAG, "connection failed with status '%s'(%d)", status, status.value);
            handleConnectError(BleCode.BLUETOOTH_CONNECT_ERROR, "connection failed with status '" + status + "' (" + status.value + ")");
            return;
        }
        if (previousState == BluetoothGatt.STATE_CONNECTED && newState == BluetoothGatt.STATE_DISCONNECTED) {
            LogUtils.i(TAG, "peripheral '%s' disconnected with status '%s' (%d)",
                    device.getName(), status, status.value);
        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            LogUtils.i(TAG, "peripheral '%s' disconnected with status '%s' (%d)",
                    device.getName(), status, status.value);
        } else {
            LogUtils.i(TAG, "unexpected connection state change for '%s' status '%s' (%d)",
                    device.getName(), status, status.value);
        }
        finishDisconnect(new Runnable() {
            @Override
            public void run() {
                connectCallback.onDisconnected(mac, userDisconnect);
                unregisterReceivers();
            }
        });
    }

    /**
     * Reached for a success status with a DISCONNECTED state, such as the answer to a requested
     * gatt.disconnect(). It finishes the disconnect, reports it and unregisters receivers,
     * whatever the previous state was.
     */
    public synchronized void handleConnectFailure(GattStatus status, int previousConnectState, int newState) {
        finishDisconnect(new Runnable() {
            @Override
            public void run() {
                connectCallback.onDisconnected(mac, userDisconnect);
                unregisterReceivers();
            }
        });
    }

    public synchronized void handleConnectError(final int errorCode, final String msg) {
        if (connectStatus == BluetoothGatt.STATE_CONNECTING) {
            // A retry happens when retries are infinite, when autoConnect is set and no explicit
            // connect is pending, or while attempts are below the limit. With a limit of 2:
            // attempt 1 fails, 1 < 2, so it retries; attempt 2 fails, 2 < 2 is false, so the
            // connect is reported as failed after two attempts in total.
            if (options.getConnectRetry() == BleConnectOptions.CONNECT_RETRY_INFINITY || (options.isAutoConnect() && !connectRequested) || connectAttempts < options.getConnectRetry()) {
                connectCallback.onRetry(mac, options.getConnectRetry(), connectAttempts, options.getConnectTimeout());
                // Each retry closes the old handle, and connect() opens a new one 200 ms later.
                this.closeGatt();
                scheduleConnect(200L);
            } else {
                finishDisconnect(new Runnable() {
                    @Override
                    public void run() {
                        // This reset happens inside the callback, so it is skipped if
                        // finishDisconnect returns early.
                        connectAttempts = 0;
                        connectCallback.onConnectFailed(mac, errorCode, "over retry count: " + options.getConnectRetry());
                    }
                });
            }
        } else {
            // Outside CONNECTING there is no retry: the original code and message go to listeners.
            finishDisconnect(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onConnectFailed(mac, errorCode, msg);
                }
            });
        }
    }

    /**
     * Called by the platform and also synthetically by postUserDisconnect and connect(options,
     * callback).
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
        LogUtils.i(TAG, "onConnectionStateChange for %s(master = %s): status = %d(%s), newState = %s",
                mac, "" + System.identityHashCode(this), status, GattStatus.fromValue(status).toString(), newState + " (" + stateToString(newState) + ")");
        if (newState != BluetoothGatt.STATE_CONNECTING) {
            cancelConnectTimeout();
        }
        if (newState != BluetoothGatt.STATE_DISCONNECTING) {
            cancelDelayedRelease();
        }
        // The state is captured before any handler changes it, so handleDisconnect can tell a
        // failed connect from a dropped link.
        int previousState = connectStatus;
        final GattStatus gattStatusCode = GattStatus.fromValue(status);
        if (gattStatusCode == GattStatus.SUCCESS) {
            switch (newState) {
                case BluetoothGatt.STATE_CONNECTING:
                    LogUtils.i(TAG, "peripheral " + device.getAddress() + " is connecting");
                    setConnectStatus(BluetoothGatt.STATE_CONNECTING);
                    connectCallback.onConnectStart(device.getAddress());
                    break;
                case BluetoothGatt.STATE_CONNECTED:
                    onGattConnected();
                    break;
                case BluetoothGatt.STATE_DISCONNECTING:
                    LogUtils.i(TAG, "peripheral " + device.getAddress() + " is disconnecting");
                    setConnectStatus(BluetoothGatt.STATE_DISCONNECTING);
                    connectCallback.onDisconnecting(device.getAddress(),userDisconnect);
                    break;
                case BluetoothGatt.STATE_DISCONNECTED:
                    handleConnectFailure(gattStatusCode, previousState, newState);
                    break;
                default:
                    LogUtils.e(TAG, "unknown state received");
                    break;
            }
        } else {
            // Every non-success status is logged with the device from the gatt argument before
            // being handled as a disconnect.
            EventLogger.logBluetoothError(gatt.getDevice(), gattStatusCode.value);
            handleDisconnect(gattStatusCode, previousState, newState);
        }
    }

    /**
     * For example, 2 maps to CONNECTED, and any value outside the four states, such as 7, gives
     * "UNKNOWN (7)".
     */
    public static String stateToString(final int state) {
        switch (state) {
            case BluetoothGatt.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothGatt.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothGatt.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothGatt.STATE_DISCONNECTED:
                return "DISCONNECTED";
        }
        return "UNKNOWN (" + state + ")";

    }


    /**
     * Reacts to an OtaState event only when its state equals the adapter's STATE_OFF; the link is
     * torn down and reported as failed with BLUETOOTH_NOT_ENABLED.
     */
    @Subscribe
    public void onBluetoothStateEvent(OtaState event) {
        if (event.state == BluetoothAdapter.STATE_OFF) {
            LogUtils.i(TAG, "onBluetoothStateChange for event = " + GSON.toJson(event));
            finishDisconnect(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onConnectFailed(mac, BleCode.BLUETOOTH_NOT_ENABLED, "bluetooth not enable");
                }
            });
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // The bytes are copied before posting, so the task sees this notification's value even if
        // the characteristic's value changes before the task runs.
        final byte[] data = Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length);
        post(new Runnable() {
            @Override
            public void run() {
                logBuffer.setLength(0);
                String msg = logBuffer.append(deviceName).append(", ").append(ByteUtils.getRawData(data)).toString();
                // An empty payload is neither logged nor published, although the message string
                // has already been built.
                if (data.length == 0) {
                    return;
                }
                LogUtils.d(true, true, true, "Receive", LogInfo.LogType.Frame, null, msg);

                // Notifications go to subscribers as OtaTransfer events carrying the
                // characteristic, the device and the copied bytes.
                OtaTransfer event = new OtaTransfer();
                event.characteristic = characteristic;
                event.device = device;
                event.payload = data;
                EventBusHelper.getDefault().post(event);
            }
        });
    }


    /**
     * Only ON_SCAN_RESULT events whose address matches exactly, case included, replace the device
     * object; an empty scanned name keeps the earlier name.
     */
    @Subscribe
    public void onScanEvent(ScanEvent event) {
        if (!"ON_SCAN_RESULT".equals(event.action)) {
            return;
        }
        if (!event.result.getDevice().getAddress().equals(device.getAddress())) {
            return;
        }
        device = event.result.getDevice();
        if (!StringUtils.isEmpty(device.getName())) {
            this.deviceName = device.getName();
        }

    }

    @Override
    public void destroy() {
        cancelConnectTimeout();
        unregisterReceivers();
        // A one-element array lets the anonymous callbacks set a flag, since captured locals must
        // be effectively final.
        final boolean[] closed = new boolean[1];
        final Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                BleConnectMaster.super.destroy();

                // Only a link closed here is reported; an already disconnected master reported it
                // before.
                if (closed[0]) {
                    connectCallback.onDisconnected(mac, true);
                }
                profileManager.clear();
                options = null;
                connectCallback = null;
                connectAttempts = 0;

                device = null;
                gatt = null;
            }
        };
        // Cleanup runs once: inside the callback when a link was closed here, or below when
        // finishDisconnect returned early because everything was already disconnected.
        finishDisconnect(new Runnable() {
            @Override
            public void run() {
                closed[0] = true;
                cleanup.run();
            }
        });
        if (!closed[0]) {
            cleanup.run();
        }
    }

    /**
     * Connect attempts run on the inherited handler: immediately for a new request and 200 ms
     * later for a retry.
     */
    public synchronized void scheduleConnect(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, delay);
    }

    /**
     * Uses the same state branches as disconnect(), but a live link is closed at once, without the
     * user flag, the delayed release, any callback or unregistering receivers.
     */
    @Override
    public synchronized void release() {
        if (connectStatus == BluetoothGatt.STATE_DISCONNECTED) {
            if (isDeviceConnected(mac) && BluetoothUtils.isDeviceConnecting(context, mac)) {
                closeGatt();
            }
        } else if (connectStatus == BluetoothGatt.STATE_DISCONNECTING) {

        } else {
            finishDisconnect((Runnable) null);
        }
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }


    @Override
    public boolean isConnecting() {
        return connectStatus == BluetoothGatt.STATE_CONNECTING;
    }

    @Override
    public boolean isConnected() {
        return connectStatus == BluetoothGatt.STATE_CONNECTED;
    }

    @Override
    public boolean isDisconnecting() {
        return connectStatus == BluetoothGatt.STATE_DISCONNECTING;
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        return profileManager.getCharacteristic(serviceUUID, characteristicUUID);
    }

    public Map<UUID, Map<UUID, BluetoothGattCharacteristic>> getCharacteristicMap() {
        return profileManager.getCharacteristicMap();
    }

    /**
     * The given callback replaces all earlier listeners. A failed runtime check is reported
     * without any state change, and a link that both the status and the system report as connected
     * is reported as connected at once.
     */
    @Override
    public synchronized void connect(final BleConnectOptions options, final ConnectCallback connectCallback) {
        this.connectCallback.clear();
        this.connectCallback.addListener(connectCallback);
        int checkResult = checkBleRuntime();
        if (checkResult != 0) {//运行环境校验失败
            this.connectCallback.onConnectFailed(mac, checkResult, "runtime checking not pass, code = " + checkResult);
            return;
        }
        // Registering again restores the receivers removed when an earlier disconnect was
        // reported.
        registerReceivers();
        if (connectStatus == BluetoothGatt.STATE_CONNECTED && BluetoothUtils.isDeviceConnected(context, mac)) {
            this.connectCallback.onConnected(mac);
        } else {
            this.options = options;
            this.connectCallback.onStart(mac);
            connectRequested = true;
            connectAttempts = 0;
            // Setting CONNECTING through a synthetic state change fires onConnectStart and makes
            // later errors follow the retry rules before the first attempt is posted.
            onConnectionStateChange(gatt, GattStatus.SUCCESS.value, BluetoothGatt.STATE_CONNECTING);
            scheduleConnect(0L);
        }
    }

    @Override
    public synchronized void addListener(ConnectCallback listener) {
        // onStart is always sent first. In disconnected or disconnecting states the listener then
        // gets onConnectFailed and is not kept; otherwise it is added and a user disconnect is
        // posted.
        listener.onStart(mac);
        if (connectStatus == BluetoothGatt.STATE_DISCONNECTED) {
            if (isDeviceConnected(mac) && BluetoothUtils.isDeviceConnecting(context, mac)) {
                closeGatt();
            }
            listener.onConnectFailed(mac, BleCode.REQUEST_FAILED_DISCONNECTED, "device already disconnected");
        } else if (connectStatus == BluetoothGatt.STATE_DISCONNECTING) {
            listener.onConnectFailed(mac, BleCode.REQUEST_FAILED_DISCONNECTED, "device is disconnecting");
        } else {
            connectCallback.addListener(listener);
            postUserDisconnect();
        }
    }
}
