/*
 * Splits the array into unsigned big-endian 16-bit values, so 0x01, 0x02 becomes 258; results
 * range from 0 to 65535, and a trailing odd byte is ignored.
 */
package com.brirotro.sdk.parser;

public class BigEndianShortParser implements Parser {

    @Override
    public int[] parse(byte[] raw) {
        int[] result = new int[raw.length / 2];

        int b0, b1, value;
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            b0 = ((int) raw[index] & 0xff) << 8;
            b1 = ((int) raw[index + 1] & 0xff);
            value = b0 | b1;

            result[i] = value;
        }


        return result;
    }
}
