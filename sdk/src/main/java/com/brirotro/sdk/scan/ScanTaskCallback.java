package com.brirotro.sdk.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.ble.scan.ScanTask;
import com.brirotro.sdk.common.utils.EventBusHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Keeps one ScanTask per listener and the last advertisement seen for each address.
 */
public class ScanTaskCallback {

    public static volatile ScanTaskCallback instance;

    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final Map<BleScanListener, ScanTask> tasks = new ConcurrentHashMap<>();
    public final Map<String, ScanResult> results = new ConcurrentHashMap<>();

    public ScanTaskCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScanTaskCallback getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanTaskCallback.class) {
                if (instance == null) {
                    instance = new ScanTaskCallback(context);
                }
            }
        }
        return instance;
    }

    public void scan(BleScanListener listener) {
        scan(new ScanOptions.Builder().build(), listener);
    }

    /**
     * A listener that is already scanning keeps its running task.
     */
    public void scan(ScanOptions options, BleScanListener listener) {
        ScanTask task = tasks.get(listener);
        if (task == null) {
            task = new ScanTask(context, handler, new ScanRequest(listener, options), this);
            tasks.put(listener, task);
        }
        task.startScan();
    }

    /**
     * A null listener stops every scan.
     */
    public void stopScan(BleScanListener listener) {
        if (listener == null) {
            for (ScanTask task : tasks.values()) {
                task.stopScan();
            }
            return;
        }
        ScanTask task = tasks.get(listener);
        if (task != null) {
            task.stopScan();
        }
    }

    public void onScanResult(ScanResult result) {
        results.put(result.getDevice().getAddress(), result);
        EventBusHelper.getDefault().post(new ScanEvent(ScanEvent.ON_SCAN_RESULT, result));
    }

    public void onScanStopped(ScanRequest request) {
        tasks.remove(request.listener);
    }

    public ScanResult getScanResult(String address) {
        return results.get(address);
    }

    public void destroy() {
        for (ScanTask task : tasks.values()) {
            task.destroy();
        }
        tasks.clear();
        results.clear();
    }
}
