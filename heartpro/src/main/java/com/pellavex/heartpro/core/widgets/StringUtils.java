package com.pellavex.heartpro.core.widgets;

import android.content.Context;

/**
 * 心电控件用的工具：参数检查、单位换算、控件初始化、心电数据换算
 */
public class StringUtils {

    /**
     * 参数不为空时返回 true
     */
    public static boolean getParameterIsNull(Object o) {
        return o != null;
    }

    /**
     * 保留两位小数
     */
    public static float getFloatRetention(float f) {
        return Math.round(f * 100) / 100f;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 初始化走纸控件：导联名和字号、数据监听、宽高与网格、起点、走纸速度、圆角、增益
     */
    public static void setViewInit(RunECGViewBase view, String text, int textSize, ECGRuningViewListener listener, Context context,
                                   int width, int height, float gridsize, int startX, int startY, int speed, int textIndex, int gain, int round) {
        view.setTextValueSize(text, textSize, textIndex);
        if (listener != null) {
            view.setEcgDataUpdateListener(listener);
        }
        view.setViewValueInit(gain, gridsize, startX, startY, width, height);
        view.setViewxGap(speed);
        view.setViewRoundValue(round);
    }

    /**
     * 把设备上传的心电字节（每个采样 bytes 个字节，高位在前，有符号）换成相对基线的纵向像素，增益越大波形越小
     */
    public static float[] ECGLineDataInit(byte[] data, int bytes, int gain) {
        if (data == null) {
            return new float[0];
        }
        float[] values = new float[data.length / bytes];
        for (int i = 0; i < values.length; i++) {
            int v = data[i * bytes];
            for (int b = 1; b < bytes; b++) {
                v = (v << 8) | (data[i * bytes + b] & 0xff);
            }
            values[i] = -v * 100f / gain;
        }
        return values;
    }
}
