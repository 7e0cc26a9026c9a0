package com.brirotro.sdk.utils;

import com.brirotro.sdk.common.utils.ByteUtils;

/**
 * Patch times: seconds since 1970 in four big-endian bytes.
 */
public class TimeUtils {

    public static long bytes2Time(byte... bytes) {
        return ByteUtils.toUnsignedInt(bytes);
    }
}
