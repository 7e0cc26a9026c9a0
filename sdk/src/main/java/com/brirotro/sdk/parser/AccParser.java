/*
 * Decodes a batch of accelerometer samples. accBytes packs six bytes per sample (x, y, z, each
 * with the low byte first), acc_times holds one unsigned byte timestamp per slot, and the first
 * two bytes of acc_length give how many slots are filled. null is returned when any input is null
 * or the lengths disagree.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.Motion;

/**
 * ACC 2Bytes per axis with dynamic length
 */
public class AccParser {

    public static final String TAG = "ACCParser_2Bytes_DynamicLength";

    public static Motion[] parseAcc(byte[] accBytes, byte[] acc_length, byte[] acc_times) {
        if (accBytes == null || acc_length == null || acc_times == null) {
            LogUtils.e(TAG, "NPE accBytes/acc_length/acc_times");
            return null;
        }

        // Do ACC data parse/check
        int dataRealLength = ByteUtils.byte2UnsignedInt(acc_length[0], acc_length[1]);
        // For example, 60 accBytes and 10 acc_times with a count of 7 pass and yield 7 samples.
        // Because of integer division, 62 bytes also pass.
        if(accBytes.length / 6 != acc_times.length || dataRealLength > acc_times.length) {
            LogUtils.e(TAG, "error accBytes.length = "+ accBytes.length +
                    ", acc_times.length = "+acc_times.length +
                    ", accLength = "+ dataRealLength);
            return null;
        }

        // acc timestamps array
        int[] timestamps = new int[acc_times.length];
        for(int i = 0; i < timestamps.length; i++) {
            timestamps[i] = ByteUtils.toUnsignedInt(acc_times[i]);
        }

        Motion[] motionArr = new Motion[dataRealLength];
        for (int i = 0; i < motionArr.length; i++) {
            // Only the first dataRealLength slots are read; the trailing bytes and timestamps are
            // ignored.
            int index = i * 6;
            int x = Motion6ByteParser.bytesToSigned14(accBytes[index + 1], accBytes[index]);
            int y = Motion6ByteParser.bytesToSigned14(accBytes[index + 3], accBytes[index + 2]);
            int z = Motion6ByteParser.bytesToSigned14(accBytes[index + 5], accBytes[index + 4]);

            motionArr[i] = new Motion(x, y, z, timestamps[i]);
        }

        return motionArr;
    }

}
