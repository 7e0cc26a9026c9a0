package com.brirotro.sdk.scan;

import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;

/**
 * One scan asked for by one listener.
 */
public class ScanRequest {
    public BleScanListener listener;
    public ScanOptions options;

    public ScanRequest(BleScanListener listener, ScanOptions options) {
        this.listener = listener;
        this.options = options;
    }
}
