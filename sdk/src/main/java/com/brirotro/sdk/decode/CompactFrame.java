/*
 * Rebuilds a message whose body is a 2-byte length followed by that many bytes and decodes them as
 * one ComposeUnit; prepare must run before parse or toMap because it creates that unit.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class CompactFrame extends BaseFrame implements Serializable {

    public CompactFrame(Device mDevice, DeviceProtocol protocol) {
        super(mDevice, protocol);
    }

    public ComposeUnit dataBlock;

    @Override
    public void prepare(int length, int mtu, int CRC_LEN) {
        super.prepare(length, mtu, CRC_LEN);
        dataBlock = new ComposeUnit(protocol);
    }

    @Override
    public Map<String, Object> toMap(boolean hasCrc) {
        return dataBlock.toMap();
    }

    @Override
    public void parse(DeviceProtocol protocol) {
        byte b = payload[0];
        byte b1 = payload[1];
        byte[] partialLengthBytes = new byte[2];
        partialLengthBytes[0] = b;
        partialLengthBytes[1] = b1;
        int length = ByteUtils.byte2UnsignedInt(partialLengthBytes);
        // Any bytes after the declared length are ignored.
        dataBlock.parse(Arrays.copyOfRange(payload, 2, length + 2));
    }

    /**
     * Unlike the base, the size adds only the 2-byte length field and no CRC bytes.
     */
    @Override
    public int calcLength(int length, int mtu, int CRC_LEN) {
        return length + 2;
    }
}
