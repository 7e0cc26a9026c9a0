package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the next part of the open file from the "offset" parameter; the package number is the
 * offset.
 */
public class GetFileData extends BaseCommand {

    public GetFileData(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public int getPackageNumber() {
        Object offset = request.getParams().get("offset");
        return offset instanceof Integer ? (Integer) offset : 0;
    }

    @Override
    public void onResponse(byte[] data) {
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        onComplete(map);
    }
}
