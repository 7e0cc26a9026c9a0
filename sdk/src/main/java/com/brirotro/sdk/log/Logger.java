package com.brirotro.sdk.log;

import com.brirotro.sdk.common.utils.log.LogUtils;

/**
 * Tagged log lines of the protocol, firmware and watchdog classes, written through the SDK's log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        LogUtils.i(tag, "%s", msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.d(tag, "%s", msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, "%s", msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.e(tag, "%s", msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, "%s", msg);
    }
}
