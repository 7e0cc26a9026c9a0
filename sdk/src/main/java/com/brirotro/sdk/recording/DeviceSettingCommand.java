package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes one setting of the patch ("setting" number and its "value", 0 to 255 each).
 */
public class DeviceSettingCommand extends RealCommand {

    public DeviceSettingCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isTypeParameterOK(Integer.class, params.get("setting"), "setting") &&
                isTypeParameterOK(Integer.class, params.get("value"), "value");
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[7];
        result[0] = 255;
        result[1] = 254;
        result[2] = 52;
        result[3] = (Integer) params.get("setting");
        result[4] = (Integer) params.get("value");
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 52 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 52) {
            Map<String, Object> data = new HashMap<>();
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1029;
    }
}
