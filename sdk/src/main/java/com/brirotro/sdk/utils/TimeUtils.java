package com.brirotro.sdk.utils;

/**
 * Patch times: seconds since 1970 in four big-endian bytes.
 */
public class TimeUtils {

    public static long bytes2Time(byte... bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
