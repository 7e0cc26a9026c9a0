/*
 * Decodes the same nine-byte layout as AccStatusParser into SensorStatus, except that the
 * accelerometer temperature is divided by 2 instead of 200.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.common.utils.ByteUtils;

import java.nio.ByteBuffer;

public class ChipStatusParser implements Parser {

    private short toShort(byte... b) {
        return ByteBuffer.wrap(b).getShort();
    }

    @Override
    public SensorStatus parse(byte[] raw) {

        SensorStatus status = new SensorStatus();

        // 0x0004 gives 4 / 2 + 23 = 25.0, and a chip value of 0x0064 gives 100 / 4 = 25.0.
        status.accTemperature = toShort(raw[0], raw[1]) / 2.0f + 23.0f;
        status.chipTemperature = toShort(raw[2], raw[3]) / 4.0f;
        status.accActivity = raw[4] & 0xFF;
        status.accStepOffset = raw[5] & 0xFF;
        status.accStepTotal = ByteUtils.byte2UnsignedInt(raw[6], raw[7], raw[8]);

        return status;
    }
}
