package com.brirotro.sdk.commands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads how many blocks of recorded data the patch still holds in its flash ("number").
 */
public class ConnectCommand extends RealCommand {

    public ConnectCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 50;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // The reply echoes command 50 at index 2 and carries at least 8 bytes.
        if (value != null && value.length >= 8 && (value[2] & 0xFF) == 50) {
            Map<String, Object> data = new HashMap<>();
            data.put("number", (long) ByteUtils.byte2UnsignedInt(value[3], value[4], value[5]));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1001;
    }
}
