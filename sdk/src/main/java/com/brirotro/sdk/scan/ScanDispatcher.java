package com.brirotro.sdk.scan;

import com.brirotro.sdk.common.ble.scan.BleScanListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Hands the events of one scan task on to its listeners.
 */
public class ScanDispatcher implements BleScanListener {

    public final List<BleScanListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BleScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStart() {
        for (BleScanListener l : listeners) l.onStart();
    }

    @Override
    public void onScanResult(ScanResult result) {
        for (BleScanListener l : listeners) l.onScanResult(result);
    }

    @Override
    public void onStop() {
        for (BleScanListener l : listeners) l.onStop();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        for (BleScanListener l : listeners) l.onError(errorCode, errorMessage);
    }
}
