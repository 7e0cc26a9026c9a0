package com.brirotro.sdk.app;

import android.content.Context;

import com.brirotro.sdk.VitalClient;

/** The application context the SDK was started with. */
public class ContextHolder {

    public static Context getContext() {
        return VitalClient.getInstance().getAppContext();
    }
}
