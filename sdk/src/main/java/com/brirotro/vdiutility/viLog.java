/*
 * Static logging front end with one method per log level. Each method formats the message with
 * String.format and then passes it to the matching LogUtils level, using the same fixed flags and
 * log type.
 */
package com.brirotro.vdiutility;

import com.brirotro.sdk.common.utils.log.LogInfo;
import com.brirotro.sdk.common.utils.log.LogUtils;

public class viLog {
    public static void v(String tag, String msg, Object... args) {
        // A null message is replaced with a placeholder, so LogUtils never receives null text.
        if (msg == null) msg = "No Message.";
        try {
            // If formatting throws, for example on "load 50%" with no arguments, the exception is
            // swallowed and the raw text is logged. A successful format still changes the text, so
            // "100%%" is logged as "100%".
            msg = "" + String.format(msg, args);
        } catch (Exception ex) {
        }

        LogUtils.v(true, true, true, tag, LogInfo.LogType.VV200, null, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        if (msg == null) msg = "No Message.";
        try {
            msg = "" + String.format(msg, args);
        } catch (Exception ex) {
        }

        LogUtils.d(true, true, true, tag, LogInfo.LogType.VV200, null, msg);
    }

    public static void i(String tag, String msg, Object... args) {
        if (msg == null) msg = "No Message.";
        try {
            msg = "" + String.format(msg, args);
        } catch (Exception ex) {
        }

        LogUtils.i(true, true, true, tag, LogInfo.LogType.VV200, null, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        if (msg == null) msg = "No Message.";
        try {
            msg = "" + String.format(msg, args);
        } catch (Exception ex) {
        }

        LogUtils.w(true, true, true, tag, LogInfo.LogType.VV200, null, msg);
    }

    public static void e(String tag, String msg, Object... args) {
        if (msg == null) msg = "No Message.";
        try {
            msg = "" + String.format(msg, args);
        } catch (Exception ex) {
        }

        LogUtils.e(true, true, true, tag, LogInfo.LogType.VV200, null, msg);
    }
}
