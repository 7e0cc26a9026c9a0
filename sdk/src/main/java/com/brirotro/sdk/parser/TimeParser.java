/*
 * Passes the whole array to TimeUtils.bytes2Time and returns the boxed Long.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.utils.TimeUtils;

public class TimeParser implements Parser {

    @Override
    public Long parse(byte[] raw) {
        return TimeUtils.bytes2Time(raw);
    }
}
