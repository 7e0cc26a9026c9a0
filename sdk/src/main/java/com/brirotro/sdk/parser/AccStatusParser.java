/*
 * Decodes a status record of at least nine bytes into SensorStatus: two signed big-endian shorts
 * for the temperatures, then two single unsigned bytes and a three-byte count.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

import java.nio.ByteBuffer;

public class AccStatusParser implements Parser {

    public final short toShort(byte... b) {
        return ByteBuffer.wrap(b).getShort();
    }

    @Override
    public SensorStatus parse(byte[] raw) {

        SensorStatus status = new SensorStatus();

        // 0x00C8 is 200, so 200 / 200 + 23 gives 24.0.
        status.accTemperature = toShort(raw[0], raw[1]) / 200.0f + 23.0f;
        status.chipTemperature = toShort(raw[2], raw[3]) / 4.0f;
        status.accActivity = raw[4] & 0xFF;
        status.accStepOffset = raw[5] & 0xFF;
        status.accStepTotal = ByteUtils.byte2UnsignedInt(raw[6], raw[7], raw[8]);

        return status;
    }
}
