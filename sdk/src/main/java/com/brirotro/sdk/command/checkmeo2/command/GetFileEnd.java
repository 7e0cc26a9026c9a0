package com.brirotro.sdk.command.checkmeo2.command;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.checkmeo2.base.BaseCommand;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;

/**
 * Closes the file opened by GetFileStart. The answer has no payload; the callback gets an empty map.
 */
public class GetFileEnd extends BaseCommand {

    public GetFileEnd(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }

    @Override
    public void onResponse(byte[] data) {
        onComplete(new HashMap<>());
    }
}
