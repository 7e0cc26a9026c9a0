package com.avos.avoscloud;

import android.util.Log;

/** Stand-in for LeanCloud's LogUtil: its log calls go to android's Log. */
public class LogUtil {

    public static class log {
        public static void d(String msg) { Log.d("LeanCloud", msg); }

        public static void d(String tag, String msg) { Log.d(tag, msg); }

        public static void e(String msg) { Log.e("LeanCloud", msg); }

        public static void e(String tag, String msg) { Log.e(tag, msg); }
    }
}
