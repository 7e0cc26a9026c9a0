package com.brirotro.sdk.recording;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.SyncTimeZoneCommand;
import com.brirotro.sdk.model.Device;

/**
 * Type 2035 of the full factory: the time zone write.
 */
public class ConfigCommand extends SyncTimeZoneCommand {

    public ConfigCommand(Device device, CommandRequest request, Callback callback) {
        super(device, request, callback);
    }
}
