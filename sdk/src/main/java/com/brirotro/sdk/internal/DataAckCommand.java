package com.brirotro.sdk.internal;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Type 2001: acknowledges the data received, with the count of frames that failed ("count", 0 to
 * 255), so the patch goes on sending.
 */
public class DataAckCommand extends RealCommand {

    public DataAckCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    public static DataAckCommand create(Device device, CommandRequest request, Callback callback) {
        if (!request.getParams().containsKey("count")) {
            request.getParams().put("count", 0);
        }
        return new DataAckCommand(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[6];
        result[0] = 255;
        result[1] = 254;
        result[2] = 28;
        result[3] = Math.min(255, (Integer) params.get("count"));
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 28 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 28) {
            Map<String, Object> data = new HashMap<>();
            data.put("count", params.get("count"));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2001;
    }
}
