package com.brirotro.sdk.common.exception;

import android.content.Context;
import android.os.Build;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs an uncaught exception with the device information and the SDK's extras (versions, patch
 * info), then hands it to the handler that was installed before.
 */
public class BrirotroCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final BrirotroCrashHandler INSTANCE = new BrirotroCrashHandler();
    private final Map<String, String> extras = new ConcurrentHashMap<>();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static BrirotroCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void putExtra(String key, String value) {
        if (key != null && value != null) {
            extras.put(key, value);
        }
    }

    public String collectDeviceInfoString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BRAND=").append(Build.BRAND).append('\n');
        sb.append("MODEL=").append(Build.MODEL).append('\n');
        sb.append("SDK_INT=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
        if (context != null) {
            sb.append("PACKAGE=").append(context.getPackageName()).append('\n');
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e(true, "crash in " + thread.getName() + "\n" + collectDeviceInfoString() + LogUtils.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
