/*
 * Reads the whole array through ByteUtils.byte2UnsignedInt, the same decoding that IntParser uses.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class UnsignedIntParser implements Parser {

    @Override
    public Integer parse(byte[] raw) {
        return ByteUtils.byte2UnsignedInt(raw);
    }
}
