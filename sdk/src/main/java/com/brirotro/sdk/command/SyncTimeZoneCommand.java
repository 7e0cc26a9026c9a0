package com.brirotro.sdk.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the phone's time zone to the patch (KEY_TIME_ZONE: whole hours on firmware before
 * 3.0.0.0021, seconds east of UTC after), as a signed 4-byte value. The patch restarts after it.
 */
public class SyncTimeZoneCommand extends RealCommand {

    public static final String KEY_TIME_ZONE = "timeZone";

    public SyncTimeZoneCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isTypeParameterOK(Integer.class, params.get(KEY_TIME_ZONE), KEY_TIME_ZONE);
    }

    @Override
    public byte[] getRequestData() {
        int zone = (Integer) params.get(KEY_TIME_ZONE);
        int[] result = new int[9];
        result[0] = 255;
        result[1] = 254;
        result[2] = 67;
        result[3] = (zone >> 24) & 0xFF;
        result[4] = (zone >> 16) & 0xFF;
        result[5] = (zone >> 8) & 0xFF;
        result[6] = zone & 0xFF;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 67 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 67) {
            Map<String, Object> data = new HashMap<>();
            data.put(KEY_TIME_ZONE, params.get(KEY_TIME_ZONE));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2035;
    }
}
