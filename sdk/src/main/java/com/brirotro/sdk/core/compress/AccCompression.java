package com.brirotro.sdk.core.compress;

/**
 * The patch's acc data: each axis value in two big-endian bytes, x, y and z in turn.
 */
public class AccCompression {

    public static int[] decompression_ACC_data(int[] raw) {
        int[] values = new int[raw.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((raw[2 * i] & 0xFF) << 8) | (raw[2 * i + 1] & 0xFF);
        }
        return values;
    }
}
