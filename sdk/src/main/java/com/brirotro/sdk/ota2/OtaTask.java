/*
 * Runs one firmware update of a BLE device through the Nordic DFU library and turns its callbacks
 * into OTAListener calls and event-bus OtaEvents. The caller configures the task with the chained
 * setters, then calls start(). notifyStart registers this task on the event bus, builds the run
 * queue and reports onStart; the progress listener is then registered for mac, and startDfu
 * launches DfuService with the chosen zip. The DFU callbacks drive the rest: progress is scaled
 * across parts, and completion, abort or error end in notifyComplete, cancel or notifyError. Each
 * of these leaves the event bus, disposes the queue and reports through poster, and a
 * Bluetooth-off event received in the meantime also ends the task as an error.
 */
package com.brirotro.sdk.ota2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.dfu.DfuService;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.FileUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.y2.EventLogger;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.ota.OtaEvent;
import com.brirotro.sdk.ota.OtaState;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Ota Task
 */
public class OtaTask extends DfuProgressListenerAdapter implements Handler.Callback {

    public static final String TAG = "OTATask";
    public static final int REQUEST_CODE = 4132;

    public Context context;
    public Uri uri;
    public File file;
    /**
     * Delivers the listener callbacks; setListener adds to it, and terminal events clear it.
     */
    public OTAPoster poster;
    public OTAListener listener;
    public Device device;
    public boolean notify;

    /**
     * The address the DFU targets and the progress listener filters on; it starts as
     * device.getId() and can be replaced with setMac before start.
     */
    public String mac;
    /**
     * Passed to the DFU initiator as the device name and used in log prefixes.
     */
    public String otaName;
    public Handler handler;
    /**
     * Set by startDfu and used by stopDfu to abort, so it stays null until DFU has been launched.
     */
    private DfuServiceController controller;

    /**
     * Built by initRunQueue; it is null before notifyStart and after disposeQueue.
     */
    public Subject<Runnable> runnableSubject;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * device must not be null, because its id and name are read here.
     */
    public OtaTask(Context mContext, Device device) {
        this.context = mContext;
        this.device = device;
        poster = new OTAPoster();
        poster.add(listener);
        handler = new Handler(Looper.getMainLooper());
        mac = device.getId();
        otaName = device.getName();
    }

    /**
     * Ota task need check file or not
     */
    public boolean checkFile = true;

    /**
     * When false, listeners are still called, but no OtaEvent is posted and the notify methods
     * skip their debug log lines.
     */
    public boolean postEvent = true;

    public OtaTask setPostEvent(boolean postEvent) {
        this.postEvent = postEvent;
        return this;
    }

    /**
     * Received only while registered, between notifyStart and the first terminal event; an adapter
     * that is off or turning off ends the OTA as an error.
     */
    @Subscribe
    public void onBluetoothStateChange(OtaState event) {
        if (event.state == BluetoothAdapter.STATE_OFF || event.state == BluetoothAdapter.STATE_TURNING_OFF) {
            notifyError(BleCode.BLUETOOTH_NOT_ENABLED, "bluetooth not enable");
        }
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDeviceConnected");
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDeviceConnecting");
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDeviceDisconnected");
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDeviceDisconnecting");
    }

    @Override
    public void onDfuAborted(final String deviceAddress) {
        DfuServiceListenerHelper.unregisterProgressListener(context, this);
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDfuAborted");
        // An abort reported by the service reaches listeners as a cancel with reason "dfu
        // aborted".
        cancel("dfu aborted");
    }

    @Override
    public void onDfuCompleted(final String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDfuCompleted");
        // The listener is removed here because notifyComplete, unlike cancel and notifyError, does
        // not call stopDfu.
        DfuServiceListenerHelper.unregisterProgressListener(context, this);
        notifyComplete();
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDfuProcessStarted");
        Map<String, String> extras = new HashMap<>();
        extras.put("currentFw", DeviceInfoUtils.getFwVersion(device));
        // targetFw is the uri's last path segment when a uri is set, otherwise the file name,
        // otherwise an empty string.
        String targetFw = file != null ? file.getName() : "";
        targetFw = uri != null ? uri.getLastPathSegment() : targetFw;
        extras.put("targetFw", targetFw);
        EventLogger.logEventWithExtras(device, "OTA", GSON.toJson(extras));
    }

    @Override
    public void onDfuProcessStarting(final String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onDfuProcessStarting");
        // Reaches listeners as onDfuStart, before any progress is reported.
        poster.onDfuStart(device);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onEnablingDfuMode");
    }

    @Override
    public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
        DfuServiceListenerHelper.unregisterProgressListener(context, this);
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onError: " + message);
        // error is passed through as the listener's code, so codes 133 and 129 get the retry hint
        // added in notifyError.
        notifyError(error, message);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LogUtils.w(TAG, LogCommon.getPrefix(mac, otaName) + ", " + getSimpleTypeName() + ", onFirmwareValidating");
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Spreads each part's 0-100 percent over that part's share of the total. Example:
        // partsTotal 2, currentPart 2, percent 50 gives 50 + 25 = 75, and part 1 at 100 percent
        // gives 50. The int cast truncates any fraction.
        int progress = (int) ((currentPart - 1) * 1.0 * 100 / partsTotal + percent * 1.0 / partsTotal);
        LogUtils.v(TAG, LogCommon.getPrefix(mac, otaName) + ", " +
                getSimpleTypeName() + ", " +
                "percent = " + percent + ", " +
                "speed = " + speed + ", " +
                "avgSpeed = " + avgSpeed + ", " +
                "currentPart = " + currentPart + ", " +
                "partsTotal = " + partsTotal + ", " +
                "progress = " + progress);
        poster.onProgressChanged(device, progress);
    }

    public OtaTask setMac(String mac) {
        this.mac = mac;
        return this;
    }

    /**
     * Runs the DFU service in the foreground with a notification when true.
     *
     * @param notify
     * @return this task
     */
    public OtaTask setNotify(boolean notify) {
        this.notify = notify;
        return this;
    }

    /**
     * start checks this hook when checkFile is true; it returns true here, so the unsupported-file
     * error only fires where a subclass overrides it.
     */
    public boolean isSupportedFile() {
        return true;
    }

    public void initRunQueue() {
        // The serialized subject accepts runnables from any thread; observeOn(Schedulers.single())
        // runs them one at a time, in submission order, on one background thread.
        runnableSubject = PublishSubject.<Runnable>create().toSerialized();
        runnableSubject.observeOn(Schedulers.single())
                .subscribe(new Observer<Runnable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in disposables so that disposeQueue can end it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Runnable runnable) {
                        runnable.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Terminal path for an abort or a caller cancel. The event bus is left first so a later
     * Bluetooth-off event cannot also raise an error; then DFU is stopped, and listeners get
     * onCancel before poster clears them.
     */
    public void cancel(String reason) {
        unregisterEventBus();
        disposeQueue();
        stopDfu();
        poster.onCancel(device, reason);
        if (postEvent) {
            LogUtils.d(TAG, LogCommon.getPrefix(device) + ", OTA onCancel: " + reason);
            OtaEvent otaEvent = new OtaEvent(device.getId(), "OTA_CANCEL");
            EventBusHelper.getDefault().post(otaEvent);
        }
    }

    public void disposeQueue() {
        if (runnableSubject != null) {
            // Completing the subject ends its stream, and nulling it marks the queue as gone.
            runnableSubject.onComplete();
            runnableSubject = null;
        }

        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Must run before DFU launches: it registers for Bluetooth state events and builds the queue
     * that the terminal paths tear down.
     */
    public void notifyStart() {
        registerEventBus();
        // init queue
        initRunQueue();

        poster.onStart(device);
        if (postEvent) {
            LogUtils.d(TAG, LogCommon.getPrefix(device) + ", OTA onStart");
            OtaEvent otaEvent = new OtaEvent(device.getId(), "OTA_START");
            EventBusHelper.getDefault().post(otaEvent);
        }
    }

    public void notifyError(final int errorCode, final String errorMsg) {
        unregisterEventBus();
        disposeQueue();
        stopDfu();
        // Codes 133 and 129 reach listeners with ", Please Try Again" appended, while the log line
        // and the OtaEvent carry the original message.
        if (errorCode == 133 || errorCode == 129) {
            poster.onError(device, errorCode, errorMsg + ", Please Try Again");
        } else {
            poster.onError(device, errorCode, errorMsg);
        }
        if (postEvent) {
            LogUtils.d(TAG, LogCommon.getPrefix(device) + ", OTA onError: code = " + errorCode + ", msg = " + errorMsg);
            OtaEvent otaEvent = new OtaEvent(device.getId(), "OTA_ERROR");
            EventBusHelper.getDefault().post(otaEvent);
        }
    }

    /**
     * Does not abort DFU, since it is reached from onDfuCompleted after the service has finished.
     */
    public void notifyComplete() {
        unregisterEventBus();
        disposeQueue();
        poster.onComplete(device);
        if (postEvent) {
            LogUtils.d(TAG, LogCommon.getPrefix(device) + ", OTA onComplete");
            OtaEvent otaEvent = new OtaEvent(device.getId(), "OTA_COMPLETE");
            EventBusHelper.getDefault().post(otaEvent);
        }
    }

    private void stopDfu() {
        // The progress listener is removed before the abort, so DFU broadcasts that follow no
        // longer reach this task. When controller is null, only this removal happens.
        DfuServiceListenerHelper.unregisterProgressListener(VitalClient.getInstance().getAppContext(), this);
        if (controller != null) {
            controller.abort();
        }
    }

    public void registerEventBus() {
        EventBusHelper.register(this);
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    public void start() {
        notifyStart();
        // Listeners see onStart before this check, so an unsupported file is reported as onStart
        // followed by onError with code 4039.
        if (checkFile && !isSupportedFile()) {
            notifyError(4039, "not supported file: " + file.getName());
            LogUtils.e(TAG, LogCommon.getPrefix(device) + ", not supported file: " + file.getName());
            return;
        }
        // Registered before startDfu() so the first callbacks are not lost. It is filtered by
        // mac, the address the DFU targets.
        DfuServiceListenerHelper.registerProgressListener(VitalClient.getInstance().getAppContext(), this, mac);
        this.startDfu();
    }

    public void startDfu() {
        // Sets up to 5 retries, bond information not kept, no forced DFU and buttonless secure DFU
        // allowed. Packet receipt notifications every 12 packets are enabled only below Android
        // 6.0 (API 23).
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setNumberOfRetries(5)
                .setDeviceName(otaName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        if (uri != null) {
            starter.setZip(uri, file == null ? null : file.getAbsolutePath());
        } else {
            starter.setZip(null, file == null ? null : file.getAbsolutePath());
        }
        // notify true runs the service in the foreground with its notification; false runs it in
        // the background with the notification disabled.
        starter.setForeground(notify);
        starter.setDisableNotification(!notify);
        // The controller is kept so that stopDfu can abort this run.
        controller = starter.start(VitalClient.getInstance().getAppContext(), DfuService.class);
    }

    /**
     * For example, "AA:BB:CC:DD:EE:01" gives "AA:BB:CC:DD:EE:00". The hex string is padded to 12
     * digits, so an address starting with "00" keeps its leading zeros. Text that is not hex throws
     * NumberFormatException.
     */
    public static String getPreviousMac(String currentMac) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(currentMac))
            return null;
        Long key = Long.valueOf(currentMac.replace(":", ""), 16) - 1;
        String macStr = String.format("%012x", key);
        if (macStr.length() < 12) {
            return null;
        }
        macStr = macStr.toUpperCase();
        return String.format("%s:%s:%s:%s:%s:%s", macStr.substring(0, 2), macStr.substring(2, 4),
                macStr.substring(4, 6), macStr.substring(6, 8), macStr.substring(8, 10), macStr.substring(10, 12));

    }

    /**
     * Returns the mac address that follows currentMac.
     *
     * @param currentMac
     * @return next mac address
     */
    public static String getNextMac(String currentMac) {
        // Null or empty input returns null. Otherwise the colons are removed, the hex value is
        // incremented and padded back to 12 uppercase digits. The carry crosses bytes, so
        // "AA:BB:CC:DD:EE:FF" gives "AA:BB:CC:DD:EF:00".
        if (TextUtils.isEmpty(currentMac))
            return null;
        Long key = Long.valueOf(currentMac.replace(":", ""), 16) + 1;
        String macStr = String.format("%012x", key);
        if (macStr.length() < 12) {
            return null;
        }
        macStr = macStr.toUpperCase();
        return String.format("%s:%s:%s:%s:%s:%s", macStr.substring(0, 2), macStr.substring(2, 4),
                macStr.substring(4, 6), macStr.substring(6, 8), macStr.substring(8, 10), macStr.substring(10, 12));
    }

    public OtaTask setCheckFile(boolean checkFile) {
        this.checkFile = checkFile;
        return this;
    }

    public OtaTask setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public OtaTask setFile(File file) {
        this.file = file;
        return this;
    }


    public OtaTask setOtaName(String otaName) {
        this.otaName = otaName;
        return this;
    }

    public OtaTask setListener(OTAListener listener) {
        // Listeners accumulate, and each one added receives every later event until a terminal
        // event clears them.
        poster.add(listener);
        return this;
    }

    /**
     * handler is created without a callback, so it never calls this method; returning false leaves
     * any message to normal dispatch.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * @param srcAssertsPath
     * @return temp copied file path
     */
    public static String copyAssetToFiles(String srcAssertsPath) {
        Context context = VitalClient.getInstance().getAppContext();
        // The copy goes to android_assets/<srcAssertsPath> under the app's files directory.
        String destPath = context.getFilesDir() + "/" + "android_assets" + "/" + srcAssertsPath;
        try {
            InputStream inputStream = context.getAssets().open(srcAssertsPath);
            FileUtils.copy(inputStream, destPath);
        } catch (IOException e) {
            // An IOException is only printed, and the destination path is returned whether or not
            // the copy succeeded.
            e.printStackTrace();
        }
        return destPath;
    }

    /**
     * subclass override this method
     */
    public String getSimpleTypeName() {
        // Defaults to the runtime class name; it appears in every DFU callback log line.
        return this.getClass().getSimpleName();
    }

    /**
     * For tasks that must connect before DFU: up to 6 connect retries, a 10000 ms timeout and no
     * auto-connect, handed to DeviceHub.connectInternal with the caller's listener.
     */
    public void connect(BluetoothConnectListener listener) {
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(6)
                .setConnectTimeout(10000L)
                .setAutoConnect(false)
                .build();

        LogUtils.d(TAG, LogCommon.getPrefix(device) + ", go to connect to device: " + device.getName());
        DeviceHub.getInstance().connectInternal(device, options, listener);
    }
}
