package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the patient id (ASCII, at most 14 characters) to the patch.
 */
public class PatientInfoCommand extends RealCommand {

    public PatientInfoCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public boolean isParameterOK() {
        return isASCIIStringOK(params.get("patientId"), "patientId", 14);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[19];
        result[0] = 255;
        result[1] = 254;
        result[2] = 63;
        byte[] id = ((String) params.get("patientId")).getBytes();
        for (int i = 0; i < id.length; i++) {
            result[3 + i] = id[i] & 0xFF;
        }
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // A 7-byte ack of command 63 with status 0 completes the command.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 63) {
            Map<String, Object> data = new HashMap<>();
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2022;
    }
}
