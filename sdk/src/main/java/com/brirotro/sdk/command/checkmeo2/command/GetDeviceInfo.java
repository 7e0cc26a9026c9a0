package com.brirotro.sdk.command.checkmeo2.command;

import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the oximeter's information, which it sends as JSON text (padding trimmed).
 */
public class GetDeviceInfo extends BaseCommand {

    public GetDeviceInfo(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void onResponse(byte[] data) {
        Map<String, Object> info = GSON.fromJson(new String(data, StandardCharsets.UTF_8).trim(),
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
        onComplete(info);
    }
}
