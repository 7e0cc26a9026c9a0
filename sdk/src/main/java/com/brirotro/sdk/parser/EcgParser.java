/*
 * Turns ECG bytes into signed sample values. parse reads big-endian 16-bit pairs, sign-extends
 * each one and clamps it to plus or minus 8678. decompress widens each byte to an unsigned int and
 * hands the array to EcgCompression.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.core.compress.EcgCompression;

public class EcgParser implements Parser {

    public static final int MAX_ECG = 8678;
    public static final int MIN_ECG = -8678;

    @Override
    public int[] parse(byte[] raw) {
        // A trailing odd byte is dropped.
        int[] result = new int[raw.length / 2];

        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            result[i] = bytesToEcg(raw[index], raw[index + 1]);
        }

        return result;
    }

    public static int bytesToEcg(byte high, byte low) {
        int result = ((high & 0xFF) << 8) | (low & 0xFF);

        // This is 16-bit two's complement: 0xFF, 0xFE is 65534 and becomes -2, while 0x7F, 0xFF is
        // 32767 and is then clamped to 8678.
        if (result > 32767) result -= 65536;

        return clampEcg(result);
    }

    public static int[] decompress(final byte[] raw_bytes) {
        int[] raw = new int[raw_bytes.length];
        for (int i = 0; i < raw_bytes.length; i++) {
            raw[i] = ByteUtils.getUnsignedByte(raw_bytes[i]);
        }

        return EcgCompression.decompression_data(raw);
    }

    public static int clampEcg(int value) {
        if (value < MIN_ECG) {
            value = MIN_ECG;
        } else if (value > MAX_ECG) {
            value = MAX_ECG;
        }
        return value;
    }
}
