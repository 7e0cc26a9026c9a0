package com.brirotro.sdk;

import java.util.Map;

/**
 * Result of a command or request: onStart when it is sent, then onComplete, onError or onCancel.
 */
public interface Callback {

    default void onStart() {

    }

    default void onComplete(Map<String, Object> data) {

    }

    default void onError(int code, String message) {

    }

    default void onCancel() {

    }
}
