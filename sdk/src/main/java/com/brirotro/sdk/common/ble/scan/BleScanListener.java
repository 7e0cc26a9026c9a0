/*
 * Callback interface for scan events. Every method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package com.brirotro.sdk.common.ble.scan;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.marker.Marker;

public interface BleScanListener extends Marker {

    default void onStart() {}
    default void onScanResult(ScanResult result) {}
    default void onStop() {}
    default void onError(int errorCode, String errorMessage) {}
}
