package com.brirotro.sdk.dispatcher;

/**
 * The states a queued request goes through.
 */
public interface RequestLifecycle {

    void onStart();

    void onError(int errorCode, String desc);

    void cancel();

    void release();
}
