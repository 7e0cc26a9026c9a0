package com.brirotro.sdk.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the firmware and hardware versions: the length of the firmware version, the firmware
 * version, then the hardware version, all ASCII ("fwVersion", "hwVersion").
 */
public class Command1016 extends RealCommand {

    public Command1016(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 8;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // The reply echoes command 8 at index 2 and carries at least 6 bytes.
        if (value != null && value.length >= 6 && (value[2] & 0xFF) == 8) {
            Map<String, Object> data = new HashMap<>();
            int fwLength = ByteUtils.getUnsignedByte(value[3]);
            data.put("fwVersion", new String(value, 4, fwLength));
            data.put("hwVersion", new String(value, 4 + fwLength, value.length - 6 - fwLength));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1016;
    }
}
