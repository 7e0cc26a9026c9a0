/*
 * Returns CRC16.crc16 computed over the entire array, boxed as an Integer.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.CRC16;

public class Crc16Parser implements Parser {

    @Override
    public Integer parse(byte[] raw) {
        return CRC16.crc16(raw);
    }
}
