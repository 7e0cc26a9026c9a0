package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the patch's time zone: whole hours ("timeZone") and seconds east of UTC ("timeZoneOffset").
 */
public class ProfileSyncCommand extends RealCommand {

    public ProfileSyncCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 56;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // The reply echoes command 56 at index 2 and carries at least 10 bytes.
        if (value != null && value.length >= 10 && (value[2] & 0xFF) == 56) {
            Map<String, Object> data = new HashMap<>();
            data.put("timeZone", (int) value[3]);
            data.put("timeZoneOffset", ByteUtils.byte2UnsignedInt(value[4], value[5], value[6], value[7]));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2034;
    }
}
