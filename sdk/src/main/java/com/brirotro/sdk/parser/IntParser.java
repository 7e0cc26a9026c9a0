/*
 * Reads the whole array through ByteUtils.byte2UnsignedInt and returns the boxed result.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

public class IntParser implements Parser {

    @Override
    public Integer parse(byte[] raw) {
        return ByteUtils.byte2UnsignedInt(raw);
    }
}
