/*
 * Reads a calibration value from a device. Before writing, doWriteCharacter rejects devices that
 * use the old acknowledgement format or run firmware below 3.0.0, reporting error 4024.
 * getRequestData builds the request frame, and onResponse accepts only a matching 7-byte reply,
 * reporting a signed value from bytes 3 and 4 under "calibration".
 */
package com.brirotro.sdk.calibration;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.ReadHelper;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CalibrationCommand extends RealCommand {

    public CalibrationCommand(Device device, CommandRequest commandRequest, Callback callback) {
        super(device, commandRequest, callback);
    }

    @Override
    public void doWriteCharacter(UUID serviceUUID, UUID characterUUID) {
        String fwVersion = DeviceInfoUtils.getFwVersion(device);
        // Both checks run before any write, so unsupported devices get error 4024 and nothing is
        // sent.
        if (ReadHelper.isOldAck(device) || VersionUtils.compareVersion(fwVersion, "3.0.0") < 0 ) {
            onError(4024, "unsupported command, fwVersion = " + fwVersion);
            return;
        }
        super.doWriteCharacter(serviceUUID, characterUUID);
    }

    @Override
    public void onResponse(byte[] value) {
        // 0x61 is 97, the command byte placed in the request, so only replies to this command
        // pass. A null reply or one of any other length goes to onDataParseError.
        if (value != null && value.length == 7 && (value[2] & 0xFF) == 0x61) {
            Map<String, Object> data = new HashMap<>();
            data.put("calibration", ByteUtils.byte2SignedInt(value[3], value[4]));
            onComplete(data);
        } else {
            onDataParseError(value);
        }
    }

    @Override
    public byte[] getRequestData() {
        // Slots 3 and 4 start at zero; initCheckSum may fill them before the ints become bytes.
        int[] result = new int[5];
        result[0] = 255;
        result[1] = 254;
        result[2] = 97;
        RealCommand.initCheckSum(result);
        return ByteUtils.intArray2ByteArray(result);
    }

    @Override
    public int getType() {
        return 1023;
    }
}
