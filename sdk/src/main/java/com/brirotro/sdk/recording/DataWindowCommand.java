package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the real-time data channel on or off ("open").
 */
public class DataWindowCommand extends RealCommand {

    public DataWindowCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isTypeParameterOK(Boolean.class, params.get("open"), "open");
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[6];
        result[0] = 255;
        result[1] = 254;
        result[2] = 27;
        result[3] = (Boolean) params.get("open") ? 1 : 0;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 27 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 27) {
            Map<String, Object> data = new HashMap<>();
            Boolean open = (Boolean) params.get("open");
            data.put("open", open);
            Map<String, Boolean> switches = new HashMap<>();
            switches.put("RTSChannelEnable", open);
            postModeSwitchEvent(switches);
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1025;
    }
}
