/*
 * Runs one BLE scan described by a ScanRequest on the looper of the handler it is given. startScan
 * and stopScan only post messages. handleMessage does the work on that looper: it checks the
 * runtime, builds scan filters, arms a timeout, takes a partial wake lock, starts the scanner and
 * registers for Bluetooth state events. Results, errors, start and stop go to the request's
 * listener through a ScanDispatcher. The ScanTaskCallback gets each result and the stop notice.
 * Each way a started scan ends (stop message, timeout, scanner failure, Bluetooth turning off,
 * destroy) goes through stopScanning and releaseWakeLock.
 */
package com.brirotro.sdk.common.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.PowerManager;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.ota.OtaState;
import com.brirotro.sdk.scan.ScanDispatcher;
import com.brirotro.sdk.scan.ScanRequest;
import com.brirotro.sdk.scan.ScanTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class ScanTask implements Handler.Callback {

    public static final String TAG = "ScanTask";
    public static final int MSG_SCAN_TIMEOUT = 0x2018;
    public static final int MSG_START_SCAN = 0x2019;
    public static final int MSG_STOP_SCAN = 0x2020;

    // external.

    public final Context context;

    public ScanTaskCallback callback;

    // internal
    public Handler handler;
    public ScanDispatcher listener;
    public ScanRequest request;
    /**
     * Read by startScan and stopScan on the caller's thread, written on the handler thread.
     */
    public volatile boolean scanning = false;
    public ScanCallback scanCallback;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    public ScanTask(Context context, Handler handler, ScanRequest request, ScanTaskCallback callback) {
        this.context = context.getApplicationContext();
        // A new Handler on the given looper, with this object's handleMessage as its callback. As
        // a result, removeCallbacksAndMessages(null) in stopScanning clears only this task's
        // messages and leaves those of the passed handler alone.
        this.handler = new Handler(handler.getLooper(), this::handleMessage);
        this.request = request;
        this.callback = callback;
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        listener = new ScanDispatcher();
        listener.addListener(request.listener);
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, no.nordicsemi.android.support.v18.scanner.ScanResult result) {
                // Single results without a scan record are dropped. Batch results below are
                // forwarded without this check.
                if (result.getScanRecord() != null) {
                    listener.onScanResult(result);
                    callback.onScanResult(result);
                }
            }

            @Override
            public void onBatchScanResults(List<no.nordicsemi.android.support.v18.scanner.ScanResult> results) {
                // The settings set a report delay of 20 ms, so results normally arrive here in
                // batches rather than through onScanResult.
                for (int i = 0; i < results.size(); i++) {
                    listener.onScanResult(results.get(i));
                    callback.onScanResult(results.get(i));
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // stopScanning clears the timeout, stops the scanner and calls
                // callback.onScanStopped. On this path the listener gets only onError, never
                // onStop.
                stopScanning();
                // describeErrorCode turns the code into text; for example, 6 is reported as reason
                // SCANNING_TOO_FREQUENTLY.
                listener.onError(errorCode, "scan error, reason = " + describeErrorCode(errorCode) +
                        ", listener = " + System.identityHashCode(request.listener));
                // 释放锁
                releaseWakeLock();
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STOP_SCAN:
                stopScanning();
                listener.onStop();
                // 释放锁
                releaseWakeLock();
                break;
            // Same handling as an explicit stop; this is the message armed with the scan timeout
            // when the scan started.
            case MSG_SCAN_TIMEOUT:
                stopScanning();
                listener.onStop();
                // 释放锁
                releaseWakeLock();
                break;
            case MSG_START_SCAN:
                // Drops a second start that was queued before the first one set the flag, since
                // startScan reads the flag on the calling thread.
                if (scanning) break;
                // 开始扫描前，先检测环境
                int resultCode = BleRuntimeChecker.checkBleRuntime(context);
                // Returns before anything is armed, so there is no timeout, wake lock or event
                // registration to undo.
                if (resultCode != 0) {
                    // 这里有error，可能无法继续进行，因此跳出
                    String errorMessage = "runtime checking not pass, code = "
                            + resultCode + ", listener = " + System.identityHashCode(request.listener);
                    listener.onError(resultCode, errorMessage);
                    if (request.options.getEnableLog()) {
                        LogUtils.e(errorMessage);
                    }
                    return false;
                }
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                // setLegacy(false) also reports extended advertisements where the device supports
                // them.
                ScanSettings settings = new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(20)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();

                List<ScanFilter> scanFilters = new ArrayList<>();

                ScanOptions.Filter[] filters = request.options.getScanFilter();
                // A null filter array means one empty filter, which matches every device. One bad
                // filter aborts the whole start with BLUETOOTH_CANNOT_START_SCAN.
                if (filters != null) {
                    try {
                        for (ScanOptions.Filter filter : filters) {
                            ScanFilter scanFilter = buildScanFilter(filter);
                            scanFilters.add(scanFilter);
                        }
                    } catch (IllegalArgumentException error) {
                        listener.onError(BleCode.BLUETOOTH_CANNOT_START_SCAN, "scan error: " + error.getMessage());
                        return false;
                    }
                } else {
                    scanFilters.add(new ScanFilter.Builder().build());
                }

                // then try to scan the device
                try {
                    long scanTimeout = request.options.getScanTimeout();
                    // The wake lock is held for twice the timeout. For example, a 10000 ms timeout
                    // holds it for at most 20000 ms, so it lapses even if no stop ever runs.
                    handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, scanTimeout);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyScan::" + System.currentTimeMillis());
                    wakeLock.acquire(scanTimeout * 2L);
                    // Clears any scan the scanner still holds for this callback, so starting again
                    // with the same callback is not rejected as already started.
                    scanner.stopScan(scanCallback);
                    scanner.startScan(scanFilters, settings, scanCallback);
                    // Registered only once the scanner runs, so onBluetoothStateChange hears state
                    // events only during a scan; stopScanning unregisters.
                    EventBusHelper.register(this);
                    scanning = true;
                    listener.onStart();
                } catch (Exception error) {
                    if (request.options.getEnableLog()) {
                        LogUtils.e(true, true, TAG, error,
                                "scan error, listener = " + System.identityHashCode(request.listener));
                    }
                    // The scan never started, so stopScanning skips its cleanup: drop the timeout
                    // and report the stop here.
                    handler.removeMessages(MSG_SCAN_TIMEOUT);
                    stopScanning();
                    callback.onScanStopped(request);
                    listener.onError(BleCode.BLUETOOTH_CANNOT_START_SCAN, "scan error: " + error.getMessage());
                    // 释放锁
                    releaseWakeLock();
                }
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    /**
     * Only STATE_OFF is handled. It ends the scan and reports BLUETOOTH_NOT_ENABLED instead of
     * onStop.
     */
    @Subscribe
    public void onBluetoothStateChange(OtaState state) {
        switch (state.state) {
            case BluetoothAdapter.STATE_OFF:
                stopScanning();
                listener.onError(BleCode.BLUETOOTH_NOT_ENABLED, "bluetooth close");
                // 释放锁
                releaseWakeLock();
                break;
        }
    }

    /**
     * For example, an unlisted code 7 becomes UNKNOWN(7).
     */
    public final String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case 1:
                return "ALREADY_STARTED";
            case 2:
                return "APPLICATION_REGISTRATION_FAILED";
            case 4:
                return "FEATURE_UNSUPPORTED";
            case 3:
                return "INTERNAL_ERROR";
            case 6:
                return "SCANNING_TOO_FREQUENTLY";
            case 5:
                return "OUT_OF_HARDWARE_RESOURCES";
            default:
                return "UNKNOWN(" + errorCode + ")";
        }
    }

    /**
     * Does nothing when no lock is held, including after the timed acquire has lapsed, so every
     * stop path can call it.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 开始扫描蓝牙周围设备
     */
    public void startScan() {
        if (scanning) {
            if (request.options.getEnableLog()) {
                LogUtils.i("scan is running, listener = " + System.identityHashCode(request.listener));
            }
            return;
        }
        handler.sendEmptyMessage(MSG_START_SCAN);
    }

    /**
     * 停止扫描蓝牙周围设备
     */
    public void stopScan() {
        // A queued start counts as running. A stop right after startScan is queued behind it and
        // ends the scan once it has started.
        if (scanning || handler.hasMessages(MSG_START_SCAN)) {
            handler.sendEmptyMessage(MSG_STOP_SCAN);
        } else {
            if (request.options.getEnableLog()) {
                LogUtils.i("scan is not running, listener = " + System.identityHashCode(request.listener));
            }
        }
    }

    public final void stopScanning() {
        try {
            EventBusHelper.unregister(this);
            // Unregistering comes before this check, so it also happens when no scan started, as
            // on the start-failure path. The rest runs once per started scan, because scanning is
            // cleared below.
            if (!scanning) return;
            // Removes every pending message of this task, including the timeout and any queued
            // start or stop.
            handler.removeCallbacksAndMessages(null);
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
            callback.onScanStopped(request);
        } catch (Exception error) {
            LogUtils.e(TAG, error.getMessage());
        }
    }

    /**
     * Empty service UUID or mask strings become null, so that part is not matched. Malformed UUID
     * text makes ParcelUuid.fromString throw IllegalArgumentException, which handleMessage turns
     * into a start error.
     */
    public final ScanFilter buildScanFilter(ScanOptions.Filter filter) {
        ScanFilter.Builder builder = new ScanFilter.Builder()
                .setDeviceName(filter.deviceName)
                .setDeviceAddress(filter.deviceAddress);

        builder.setServiceUuid(
                StringUtils.isEmpty(filter.serviceUuid) ? null : ParcelUuid.fromString(filter.serviceUuid),
                StringUtils.isEmpty(filter.serviceUuidMask) ? null : ParcelUuid.fromString(filter.serviceUuidMask));

        // Service data is matched only when its UUID is given.
        if (!StringUtils.isEmpty(filter.serviceDataUuid)) {
            builder.setServiceData(ParcelUuid.fromString(filter.serviceDataUuid), filter.serviceData, filter.serviceDataMask);
        }

        builder.setManufacturerData(filter.manufacturerId, filter.manufacturerData, filter.manufacturerDataMask);

        return builder.build();
    }

    public void destroy() {
        // Drops a start that has not run yet. stopScanning then clears the rest only if a scan is
        // running, and unregisters from the event bus either way.
        handler.removeMessages(MSG_START_SCAN);
        stopScanning();
        // 释放锁
        releaseWakeLock();
    }
}
