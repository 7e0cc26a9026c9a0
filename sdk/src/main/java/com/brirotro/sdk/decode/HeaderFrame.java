/*
 * Rebuilds a message whose first 2 payload bytes give a length and decodes it as one EcgUnit,
 * created in prepare; toMap returns that unit's values directly and does not use hasCrc.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.io.Serializable;
import java.util.Map;

public class HeaderFrame extends BaseFrame implements Serializable {

    public HeaderFrame(Device mDevice, DeviceProtocol protocol) {
        super(mDevice, protocol);
    }

    public EcgUnit dataBlock;

    @Override
    public Map<String, Object> toMap(boolean hasCrc) {
        return dataBlock.getValues();
    }

    @Override
    public void prepare(int length, int mtu, int CRC_LEN) {
        super.prepare(length, mtu, CRC_LEN);
        dataBlock = new EcgUnit(protocol);
    }

    @Override
    public void parse(DeviceProtocol protocol) {
        byte[] partialLengthBytes = new byte[2];
        partialLengthBytes[0] = payload[0];
        partialLengthBytes[1] = payload[1];
        int length = ByteUtils.byte2UnsignedInt(partialLengthBytes);
        // The unit reads from offset 2 of the whole payload, just after the length field.
        dataBlock.parse(length, payload, 2);
    }
}
