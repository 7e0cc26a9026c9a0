package com.brirotro.sdk.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.ReadHelper;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.utils.GSON;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.UUID;

/**
 * Reads the patch's attribute table before notifications are on: the device information
 * service's manufacturer name holds it as a JSON object (model, ecgSF, accSF, accAccuracy,
 * magnification, encryption, manufacturer, hasHR), the keys DeviceInfoUtils reads.
 */
public class Command1018 extends RealCommand {

    public Command1018(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void doWriteCharacter(UUID serviceUuid, UUID characterUuid) {
        ReadHelper.getInstance().readDeviceInfo(device, this);
    }

    /**
     * The read value is no command frame: it goes to onResponse as it is.
     */
    @Override
    public void parseResponse(byte[] data) {
        parse(data);
    }

    @Override
    public void onResponse(byte[] value) {
        Map<String, Object> data = null;
        try {
            data = GSON.fromJson(new String(value), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException ignored) {
        }
        if (data == null) {
            onDataParseError(value);
            return;
        }
        onComplete(data);
    }

    @Override
    public byte[] getRequestData() {
        return new byte[0];
    }

    @Override
    public int getType() {
        return 1018;
    }
}
