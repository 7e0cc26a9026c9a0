package com.brirotro.sdk.command2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.Device;

/**
 * Switches the monitor to a user; the answer is the monitor's config packet.
 */
public class UserInfoCommand extends Command {

    public UserInfoCommand(Device device, CommandRequest2 request, Callback callback) {
        super(device, request, callback);
    }
}
