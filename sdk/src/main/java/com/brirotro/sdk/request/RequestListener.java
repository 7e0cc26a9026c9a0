/*
 * Lifecycle hooks for a request, both empty by default.
 */
package com.brirotro.sdk.request;

public interface RequestListener {

    default void onStart() {
    }

    default void onError(int errorCode, String message) {

    }
}
