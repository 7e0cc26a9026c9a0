/*
 * Reports whether mask 0x02 is set in the first byte, so 0x01 gives false.
 */
package com.brirotro.sdk.parser;

public class Bit2FlagParser implements Parser {

    @Override
    public Boolean parse(byte[] raw) {
        return (raw[0] & 0x02) == 0x02;
    }
}
