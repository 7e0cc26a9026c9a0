package com.brirotro.sdk.applog;

import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.logdata.LogEntry;

/** Writes app log entries to the SDK's log. */
public class AppLogger {

    public static final String TAG = "AppLogger";

    public static void log(LogEntry entry) {
        LogUtils.i(TAG, "%s", entry);
    }
}
