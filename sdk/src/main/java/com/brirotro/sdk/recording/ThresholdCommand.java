package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the heart rate alarm thresholds ("hrLow", "hrHigh", beats per minute).
 */
public class ThresholdCommand extends RealCommand {

    public ThresholdCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isTypeParameterOK(Integer.class, params.get("hrLow"), "hrLow") &&
                isTypeParameterOK(Integer.class, params.get("hrHigh"), "hrHigh");
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[7];
        result[0] = 255;
        result[1] = 254;
        result[2] = 51;
        result[3] = (Integer) params.get("hrLow");
        result[4] = (Integer) params.get("hrHigh");
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 51 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 51) {
            Map<String, Object> data = new HashMap<>();
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1028;
    }
}
