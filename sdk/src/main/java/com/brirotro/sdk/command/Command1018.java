package com.brirotro.sdk.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the patch's attribute table: model (a DeviceModel value), ECG sampling rate (2 bytes),
 * acc sampling rate, acc accuracy, magnification (2 bytes), encryption and heart rate flags, then the
 * manufacturer in ASCII. The result holds the keys DeviceInfoUtils reads.
 */
public class Command1018 extends RealCommand {

    public Command1018(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getRequestData() {
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 80;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public void onResponse(byte[] value) {
        // The reply echoes command 80 at index 2 and carries at least 16 bytes.
        if (value != null && value.length >= 16 && (value[2] & 0xFF) == 80) {
            Map<String, Object> data = new HashMap<>();
            data.put("model", DeviceModel.valueOf(ByteUtils.getUnsignedByte(value[3])).name());
            data.put("ecgSF", ByteUtils.byte2UnsignedInt(value[4], value[5]));
            data.put("accSF", ByteUtils.getUnsignedByte(value[6]));
            data.put("accAccuracy", ByteUtils.getUnsignedByte(value[7]));
            data.put("magnification", ByteUtils.byte2UnsignedInt(value[8], value[9]));
            data.put("encryption", value[10] != 0);
            data.put("hasHR", value[11] != 0);
            data.put("manufacturer", new String(value, 12, value.length - 14));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public int getType() {
        return 1018;
    }
}
