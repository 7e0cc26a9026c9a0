package com.brirotro.sdk.core.compress;

/**
 * The patch's ECG compression: a sample is the previous one plus a signed one-byte delta, and the
 * byte 0x80 starts a sample written whole as a big-endian signed 16-bit value. The first sample
 * is always written whole.
 */
public class EcgCompression {

    public static final int ESCAPE = 0x80;

    public static int[] decompression_data(int[] raw) {
        int[] values = new int[raw.length];
        int count = 0;
        int previous = 0;
        for (int i = 0; i < raw.length; i++) {
            int b = raw[i] & 0xFF;
            if (b == ESCAPE) {
                if (i + 2 >= raw.length) {
                    break;
                }
                int value = ((raw[i + 1] & 0xFF) << 8) | (raw[i + 2] & 0xFF);
                previous = value > 32767 ? value - 65536 : value;
                i += 2;
            } else {
                previous += (byte) b;
            }
            values[count++] = previous;
        }
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
