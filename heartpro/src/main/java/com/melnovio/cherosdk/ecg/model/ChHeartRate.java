package com.melnovio.cherosdk.ecg.model;

import com.melnovio.cherosdk.tool.ChNoProguard;

/**
 * 心率
 */
public class ChHeartRate implements ChNoProguard {
    public int heartRate;
}
