/*
 * Decodes an offset subpacket: a type byte, a four-byte seconds timestamp, a sequence byte, then
 * one offset per remaining byte. ComposeUnit applies these offsets to the acceleration samples of
 * the same record.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.command3.FrameAssembler;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.parser.SampleDataKeys;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OffsetUnit implements Serializable {
    // region variable
    public byte type;
    /**
     * Subpacket length from the type byte on, not the number of offsets, which is length - 6.
     */
    public int length;
    public int sequence;
    public long timestamp;
    public int[] offsets;
    public Map<String, Object> params = new HashMap<>();
    public transient FrameAssembler codec = new FrameAssembler();
    // endregion

    // region decode
    public void parse(int length, byte[] bytes) {
        parseBody(length, bytes, 0);
    }

    public void parseBody(int length, byte[] bytes, int start) {
        this.length = length;
        this.type = bytes[start];
        this.timestamp = (long) codec.parse(SampleDataKeys.secondsKey, FrameAssembler.concat(new byte[]{}, bytes, start + 1, 4));
        sequence = ByteUtils.byte2UnsignedInt(FrameAssembler.concat(new byte[]{}, bytes, start + 5, 1));
        // Each offset is one unsigned byte, 0 to 255; a length of 20 gives 14 offsets.
        offsets = SampleDecoder.toUnsignedInts(FrameAssembler.concat(new byte[]{}, bytes, start + 6, length - 6));
        params.put(DataType.DataKey.accOffset, offsets);
    }
    // endregion
}
