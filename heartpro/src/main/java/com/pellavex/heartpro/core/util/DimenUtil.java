package com.pellavex.heartpro.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pellavex.heartpro.app.App;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DimenUtil {
    private final DisplayMetrics metrics;
    private final Context context;

    private DimenUtil(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public static DimenUtil from(Context context) {
        return new DimenUtil(context);
    }

    public float dipToPx(float dip) {
        return dip * metrics.density;
    }

    public int getWidthPx() {
        return metrics.widthPixels;
    }

    public int getHeightPx() {
        return metrics.heightPixels;
    }

    /**
     * 宽度占满屏幕时 16:9 的高度
     */
    public int getHeight16_9ByWitdh() {
        return metrics.widthPixels * 9 / 16;
    }

    /**
     * 宽度占满屏幕时 21:9 的高度
     */
    public int getHeight21_9ByWitdh() {
        return metrics.widthPixels * 9 / 21;
    }

    /**
     * 宽为 width 时 16:9 的高度
     */
    public static float getHeight16_9ByWitdh(float width) {
        return width * 9 / 16;
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        return dp2px(App.context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return from(context).getStatusBarHeight();
    }
}
