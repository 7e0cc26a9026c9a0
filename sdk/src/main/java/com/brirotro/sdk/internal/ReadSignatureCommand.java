package com.brirotro.sdk.internal;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the patch's signature ("signature", as hex text).
 */
public class ReadSignatureCommand extends RealCommand {

    public ReadSignatureCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 64;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // The reply echoes command 64 at index 2 and carries at least 5 bytes.
        if (value != null && value.length >= 5 && (value[2] & 0xFF) == 64) {
            Map<String, Object> data = new HashMap<>();
            data.put("signature", ByteUtils.byteToString(java.util.Arrays.copyOfRange(value, 3, value.length - 2)));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 2007;
    }
}
