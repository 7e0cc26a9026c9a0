package com.melnovio.cherosdk.ecg.model;

import com.melnovio.cherosdk.tool.ChNoProguard;

/**
 * 一次心电分析的结果：心率和异常心搏代码
 */
public class ChDetectionResult implements ChNoProguard {
    public int heartRate;
    public int[] abnormalbeat;
}
