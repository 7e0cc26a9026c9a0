package com.brirotro.sdk.commands;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The patch clock: create writes it (type 1006, "time" in milliseconds), build reads it (type
 * 1019). On the wire the clock is seconds since 1970 in four bytes.
 */
public class CommandBuilder {

    public static RealCommand create(Device device, CommandRequest request, Callback callback) {
        return new SetClockCommand(device, request, callback);
    }

    public static RealCommand build(Device device, CommandRequest request, Callback callback) {
        return new ReadClockCommand(device, request, callback);
    }

    public static class SetClockCommand extends RealCommand {

        public SetClockCommand(Device device, CommandRequest request, Callback callback) {
            super(device, request, callback);
        }

        @Override
        public boolean isParameterOK() {
            return isTypeParameterOK(Long.class, params.get("time"), "time");
        }

        @Override
        public byte[] getRequestData() {
            long seconds = (Long) params.get("time") / 1000;
            int[] result = new int[9];
            result[0] = 255;
            result[1] = 254;
            result[2] = 23;
            result[3] = (int) (seconds >> 24) & 0xFF;
            result[4] = (int) (seconds >> 16) & 0xFF;
            result[5] = (int) (seconds >> 8) & 0xFF;
            result[6] = (int) seconds & 0xFF;
            RealCommand.initCheckSum(result);
            return ByteUtils.intArray2ByteArray(result);
        }

        @Override
        public void onResponse(byte[] value) {
            // A 7-byte ack of command 23 with status 0 completes the command.
            if (value != null && value.length == 7 && (value[2] & 0xFF) == 10 && (value[3] & 0xFF) == 23) {
                Map<String, Object> data = new HashMap<>();
                data.put("time", params.get("time"));
                onComplete(data);
            } else {
                onDataParseError(value);
            }
        }

        @Override
        public int getType() {
            return 1006;
        }
    }

    public static class ReadClockCommand extends RealCommand {

        public ReadClockCommand(Device device, CommandRequest request, Callback callback) {
            super(device, request, callback);
        }

        @Override
        public byte[] getRequestData() {
            int[] result = new int[5];
            result[0] = 255;
            result[1] = 254;
            result[2] = 54;
            RealCommand.initCheckSum(result);
            return ByteUtils.intArray2ByteArray(result);
        }

        @Override
        public void onResponse(byte[] value) {
            if (value != null && value.length >= 9 && (value[2] & 0xFF) == 54) {
                Map<String, Object> data = new HashMap<>();
                data.put("time", TimeUtils.bytes2Time(value[3], value[4], value[5], value[6]) * 1000);
                onComplete(data);
            } else {
                onDataParseError(value);
            }
        }

        @Override
        public int getType() {
            return 1019;
        }
    }
}
