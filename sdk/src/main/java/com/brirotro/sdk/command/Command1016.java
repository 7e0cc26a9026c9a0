package com.brirotro.sdk.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.ReadHelper;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reads the firmware and hardware revisions of the device information service ("fwVersion",
 * "hwVersion"), which ReadHelper joins with ';'.
 */
public class Command1016 extends RealCommand {

    public Command1016(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void doWriteCharacter(UUID serviceUuid, UUID characterUuid) {
        ReadHelper.getInstance().readFWVersion(device, this);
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
        String[] versions = new String(value).split(";", 2);
        if (versions.length != 2) {
            onDataParseError(value);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("fwVersion", versions[0].trim());
        data.put("hwVersion", versions[1].trim());
        onComplete(data);
    }

    @Override
    public byte[] getRequestData() {
        return new byte[0];
    }

    @Override
    public int getType() {
        return 1016;
    }
}
