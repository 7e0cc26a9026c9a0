package com.melnovio.cherosdk.ecg.model;

import com.melnovio.cherosdk.tool.ChNoProguard;

/**
 * 一段平滑后的心电采样
 */
public class ChEcgSmoothedData implements ChNoProguard {
    public int[] values;
}
