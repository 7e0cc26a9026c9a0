package com.brirotro.sdk.scan;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Posted on the event bus for every advertisement a scan sees.
 */
public class ScanEvent {
    public static final String ON_SCAN_RESULT = "ON_SCAN_RESULT";

    public String action;
    public ScanResult result;

    public ScanEvent(String action, ScanResult result) {
        this.action = action;
        this.result = result;
    }
}
