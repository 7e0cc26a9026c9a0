package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the request's parameters to the oximeter as JSON text.
 */
public class SetParameters extends BaseCommand {

    public SetParameters(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public byte[] getPayload() {
        Map<String, Object> params = new HashMap<>(request.getParams());
        params.remove(RealCommand.key_internal);
        return GSON.toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onResponse(byte[] data) {
        onComplete(new HashMap<>());
    }
}
