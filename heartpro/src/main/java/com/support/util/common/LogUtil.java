package com.support.util.common;

import android.util.Log;

/**
 * 日志工具类，LogUtil.log 为默认 tag 的实例
 */
public class LogUtil {
    public static final String TAG = "HeartPro";
    public static final LogUtil log = new LogUtil();

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
}
