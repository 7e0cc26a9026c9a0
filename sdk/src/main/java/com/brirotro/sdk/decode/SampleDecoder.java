/*
 * Static helpers that turn sample bytes into values: compressed acceleration into motions, offset
 * bytes into unsigned ints, and compressed ECG into clamped ints.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.core.compress.AccCompression;
import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.parser.EcgParser;
import com.brirotro.sdk.parser.Motion6ByteParser;

public class SampleDecoder {

    public static Motion[] decodeAcc(byte[] bytes) {
        // Bytes are widened to 0..255 before decompression, e.g. byte -1 becomes 255.
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = ByteUtils.getUnsignedByte(bytes[i]);
        }
        values = AccCompression.decompression_ACC_data(values);

        for (int i = 0; i < values.length; i++) {
            // Decompressed values pass through toSigned14 before they are grouped.
            values[i] = Motion6ByteParser.toSigned14(values[i]);
        }

        // Values are grouped in threes per Motion; a count not divisible by 3 drops the last one
        // or two values, e.g. 136 values give 45 motions.
        Motion[] motions = new Motion[values.length / 3];
        for (int i = 0; i < motions.length; i++) {
            motions[i] = new Motion(values[3 * i],
                    values[3 * i + 1],
                    values[3 * i + 2]);
        }

        return motions;
    }

    public static int[] toUnsignedInts(byte[] bytes) {
        int[] result = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[i] & 0xFF;
        }
        return result;
    }

    public static int[] decodeEcg(byte[] bytes) {
        int[] decompressed = EcgParser.decompress(bytes);
        for (int i = 0; i < decompressed.length; i++) {
            // Each sample is clamped in place, so the returned array is the decompressed one.
            decompressed[i] = EcgParser.clampEcg(decompressed[i]);
        }
        return decompressed;
    }

}
