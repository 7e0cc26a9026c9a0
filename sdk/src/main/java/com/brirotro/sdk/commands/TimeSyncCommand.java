package com.brirotro.sdk.commands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the phone's time to the patch, in seconds; the result gives it back in milliseconds ("time").
 */
public class TimeSyncCommand extends RealCommand {

    public long time;

    public TimeSyncCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[9];
        result[0] = 255;
        result[1] = 254;
        result[2] = 41;
        time = System.currentTimeMillis();
        long seconds = time / 1000;
        result[3] = (int) (seconds >> 24) & 0xFF;
        result[4] = (int) (seconds >> 16) & 0xFF;
        result[5] = (int) (seconds >> 8) & 0xFF;
        result[6] = (int) seconds & 0xFF;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 41 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 41) {
            Map<String, Object> data = new HashMap<>();
            data.put("time", time);
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1003;
    }
}
