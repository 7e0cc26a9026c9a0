/*
 * Decodes motion data packed as six bytes per sample, two per axis with the low byte first; each
 * axis is a 14-bit two's complement value. bytesToSigned14, which AccParser also uses, converts a
 * byte pair, and toSigned14 applies the same sign rule to an int.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Motion;

public class Motion6ByteParser implements Parser {

    @Override
    public Motion[] parse(byte[] raw) {
        Motion[] result = new Motion[raw.length / 6];

        for (int i = 0; i < result.length; i++) {
            int index = i * 6;
            int x = bytesToSigned14(raw[index + 1], raw[index]);
            int y = bytesToSigned14(raw[index + 3], raw[index + 2]);
            int z = bytesToSigned14(raw[index + 5], raw[index + 4]);
            result[i] = new Motion(x, y, z);
        }
        return result;
    }

    //  Most significant 2 bits are unused.
    public static int bytesToSigned14(byte high, byte low) {

        int res = ByteUtils.byte2UnsignedInt(high, low);

        //  test 14 bit sign
        int signTest = ByteUtils.toUnsignedInt(high);
        // 0x20 in the high byte is bit 13 of the 14-bit value. With the "3FFF" mask read as 16383,
        // high 0x3F and low 0xFF give 16383 - 16383 + 1 = 1, so the result is -1.
        if (signTest >= 0x20) {
            // calculate 2's complement of 14-bit negative
            int twosComp = ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF")) - res + 1;

            res = twosComp * -1;
        }
        return res;
    }

    public static int toSigned14(int unsigned) {

        //  test 14 bit sign
        if (unsigned >= 0x2000) {
            // calculate 2's complement of 14-bit negative
            int twosComp = ByteUtils.byte2UnsignedInt(ByteUtils.stringToBytes("3FFF")) - unsigned + 1;
            unsigned = twosComp * -1;
        }

        return unsigned;
    }
}
