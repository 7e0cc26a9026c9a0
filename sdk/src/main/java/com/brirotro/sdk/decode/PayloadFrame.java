/*
 * Rebuilds a message that holds a 2-byte length and that many bytes, and decodes them as one
 * ComposeUnit that parse creates anew on each call, so toMap needs parse to have run first.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.command3.DeviceProtocol;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PayloadFrame extends BaseFrame implements Serializable {

    public PayloadFrame(Device mDevice, DeviceProtocol protocol) {
        super(mDevice, protocol);
    }

    public ComposeUnit dataBlock;


    /**
     * Each record helper builds one unit and parses len bytes of buf starting at offset.
     */
    public AccUnit parseRecord(byte type, int len, byte[] buf, int offset) {
        AccUnit data = new AccUnit(protocol, type);
        data.parseBody(len, buf, offset);
        return data;
    }


    public OffsetUnit parseHeaderRecord(int len, byte[] buf, int offset) {
        OffsetUnit data = new OffsetUnit();
        data.parseBody(len, buf, offset);
        return data;
    }


    public EcgUnit parseDataRecord(int len, byte[] buf, int offset) {
        EcgUnit data = new EcgUnit(protocol);
        data.parse(len, buf, offset);
        return data;
    }

    public static final String LOG_TAG = "Data_0x48";

    /**
     * Returns a fresh HashMap copy of the unit's entries and ignores hasCrc.
     */
    @Override
    public Map<String, Object> toMap(boolean hasCrc) {
        Map<String, Object> map = new HashMap<>();
        map.putAll(dataBlock.toMap());
        return map;
    }

    @Override
    public void parse(DeviceProtocol protocol) {
        // Payloads under 4 bytes, or whose declared length runs past the end, are rejected with a
        // RuntimeException before any unit is built; for example, a length of 10 needs at least 12
        // payload bytes.
        if (payload.length < 4) {
            throw new RuntimeException("too short bytes, length = " + payload.length);
        }
        int length = ByteUtils.byte2UnsignedInt(payload[0], payload[1]);
        if (2 + length > payload.length) {
            throw new RuntimeException("declared length " + length + " exceeds payload, length = " + payload.length);
        }
        dataBlock = new ComposeUnit(protocol);
        byte[] bytes = Arrays.copyOfRange(payload, 2, 2 + length);
        dataBlock.parse(bytes);
    }
}
