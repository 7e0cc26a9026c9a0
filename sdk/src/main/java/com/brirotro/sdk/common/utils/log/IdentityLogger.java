package com.brirotro.sdk.common.utils.log;

/**
 * Log shortcuts for classes that log under their own tag.
 */
public interface IdentityLogger {

    default void logV(String msg) {
        LogUtils.v(msg);
    }

    default void logD(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    default void logI(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    default void logW(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    /**
     * Logs only when enabled, as the scan options ask.
     */
    default void logI(String msg, boolean enabled) {
        if (enabled) {
            LogUtils.i(msg);
        }
    }
}
