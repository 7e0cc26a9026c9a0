package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the file named by the "fileName" parameter; the answer is its size in bytes.
 */
public class GetFileStart extends BaseCommand {

    public GetFileStart(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getPayload() {
        return (request.getParams().get("fileName") + "\0").getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public void onResponse(byte[] data) {
        if (data.length < 4) {
            onError(4001, "file size length " + data.length);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("fileSize", ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
        onComplete(map);
    }
}
