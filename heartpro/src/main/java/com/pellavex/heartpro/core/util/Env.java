package com.pellavex.heartpro.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素），init 后可用
 */
public class Env {
    public static int ScreenWidth;
    public static int ScreenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
    }
}
