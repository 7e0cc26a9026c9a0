package com.support.util.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 统一管理类
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, CharSequence message) {
        showShort(context, message);
    }
}
