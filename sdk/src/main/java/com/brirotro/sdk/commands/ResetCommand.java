package com.brirotro.sdk.commands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Restarts the patch. It serves type 1011 and the engineering reset 3017 alike.
 */
public class ResetCommand extends RealCommand {

    public ResetCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 24;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 24 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 24) {
            Map<String, Object> data = new HashMap<>();
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return request.getType();
    }
}
