package com.brirotro.sdk.ecg2;

/**
 * One queued sample for the live view; LiveEcgController sets timestamp, voltage and color, never
 * scale.
 */
public class EcgPoint {

    // 毫秒
    public long timestamp;

    // 电压
    public float voltage;

    //放大倍率
    public float scale;

    // 画笔颜色
    public int color;
}
