package com.brirotro.sdk.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }
}
