package com.brirotro.sdk.commands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;
import com.brirotro.sdk.status.PatchStatusParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Type 1017: reads the patch status. The patch answers with a status packet; the result holds it
 * as a PatchStatusInfo under "data", and it is posted as a PatchStatusEvent too.
 */
public class StatusCommandBuilder {

    public static RealCommand create(Device device, CommandRequest request, Callback callback) {
        return new PatchStatusCommand(device, request, callback);
    }

    public static class PatchStatusCommand extends RealCommand {

        public PatchStatusCommand(Device device, CommandRequest request, Callback callback) {
            super(device, request, callback);
        }

        @Override
        public byte[] getRequestData() {
            int[] result = new int[5];
            result[0] = 255;
            result[1] = 254;
            result[2] = 53;
            RealCommand.initCheckSum(result);
            return ByteUtils.intArray2ByteArray(result);
        }

        @Override
        public void onResponse(byte[] value) {
            if (PatchStatusParser.isPatchStatus(value)) {
                PatchStatusInfo info = PatchStatusParser.parse(device, value);
                PatchStatusParser.post(device, info);
                Map<String, Object> data = new HashMap<>();
                data.put("data", info);
                onComplete(data);
            } else {
                onDataParseError(value);
            }
        }

        @Override
        public int getType() {
            return 1017;
        }
    }
}
