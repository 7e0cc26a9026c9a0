package com.brirotro.sdk.ble.ota;

import com.brirotro.sdk.model.Device;

/**
 * Progress of a firmware update. Every callback defaults to a no-op.
 */
public interface OTAListener {

    default void onStart(Device device) {
    }

    default void onDfuStart(Device device) {
    }

    default void onProgressChanged(Device device, int progress) {
    }

    default void onComplete(Device device) {
    }

    default void onCancel(Device device, String reason) {
    }

    default void onError(Device device, int code, String message) {
    }
}
