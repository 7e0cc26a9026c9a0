/*
 * Returns the first two bytes, read as an unsigned number and widened to float.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class FloatParser implements Parser {

    @Override
    public Float parse(byte[] raw) {
        return ByteUtils.byte2UnsignedInt(raw[0], raw[1]) * 1.0f;
    }
}
