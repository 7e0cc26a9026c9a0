/*
 * Keeps the unsigned value of the first two bytes modulo 1000, so 2345 gives 345.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class ModThousandParser implements Parser{

    @Override
    public Integer parse(byte[] raw) {
        return ByteUtils.byte2UnsignedInt(raw[0], raw[1]) % 1000;
    }
}
