package com.brirotro.sdk.core.activity;

import com.brirotro.sdk.loader.NativeLoader;

public class ActivityDetector {

    static {
        // Loads the native library on first use of the class, before any native method here can be
        // called.
        NativeLoader.load();
    }

    /**
     * 给定3轴加速度数据,检测活动状态
     *
     * @param accX          x轴加速度
     * @param accY          y轴加速度
     * @param accZ          z轴加速度
     * @param minuteResults 分钟级结果
     * @return 分钟级判断是否完成
     */
    public native static boolean detectActivity(float[] accX, float[] accY, float[] accZ, short[] minuteResults);

    public native static ActivityResult detectActivityNew(double value, double[] accX, double[] accY, double[] accZ,
                                                          int a, int b);

    public native static double calibration(double[] accX, double[] accY, double[] accZ, int a, int b);

}
