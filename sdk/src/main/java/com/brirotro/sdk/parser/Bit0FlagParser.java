/*
 * Reports whether the lowest bit of the first byte is set, so 0x03 gives true.
 */
package com.brirotro.sdk.parser;

public class Bit0FlagParser implements Parser {

    @Override
    public Boolean parse(byte[] raw) {
        return (raw[0] & 0x01) == 0x01;
    }
}
