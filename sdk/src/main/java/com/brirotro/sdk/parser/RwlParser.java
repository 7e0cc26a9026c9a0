/*
 * Reads one unsigned value per byte, with 255 mapped to -1.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.log.LogUtils;

public class RwlParser implements Parser {

    public static final String TAG = "RWLParser";

    @Override
    public int[] parse(byte[] raw) {
        int[] result = new int[raw.length];

        int rwl;
        for (int i = 0; i < result.length; i++) {
            rwl = raw[i] & 0xff;
            rwl = rwl == 255 ? -1 : rwl;
            result[i] = rwl;
        }

        // The scan runs forward, so any value after a -1 is forced to -1 and logged, and the -1
        // spreads to the end: 5, 255, 7, 8 gives 5, -1, -1, -1.
        for (int i = 1; i < result.length; i++) {
            if (result[i - 1] < 0 && result[i] >= 0) {
                LogUtils.e(TAG, "error rwl: " + result[i]);
                result[i] = -1;
            }
        }

        return result;
    }
}
