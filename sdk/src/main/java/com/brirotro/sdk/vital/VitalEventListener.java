/*
 * Optional callbacks for OTA events, received parameters and teardown, all empty by default.
 */
package com.brirotro.sdk.vital;

import com.brirotro.sdk.ota.OtaTransfer;

import java.util.Map;

public interface VitalEventListener {

    default void onEvent(OtaTransfer event) {

    }

    default void onParamsReceived(Map<String, Object> params) {

    }

    default void destroy() {
    }
}
