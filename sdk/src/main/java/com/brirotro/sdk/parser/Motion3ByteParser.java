/*
 * Groups the array into three-byte Motion records, with one byte per axis passed as is and no
 * masking. Bytes left over beyond a multiple of three are ignored.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.model.Motion;

public class Motion3ByteParser implements Parser {


    @Override
    public Motion[] parse(byte[] raw) {
        Motion[] result = new Motion[raw.length / 3];

        for (int i = 0; i < result.length; i++) {
            int index = i * 3;
            result[i] = new Motion(raw[index], raw[index + 1], raw[index + 2]);
        }

        return result;
    }
}
