/*
 * Reads only the first two bytes as an unsigned value; an array shorter than two bytes throws.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class UnsignedShortParser implements Parser {

    @Override
    public Integer parse(byte[] raw) {
        return ByteUtils.byte2UnsignedInt(raw[0], raw[1]);
    }
}
