package com.brirotro.sdk.command2;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.model.Device;

/**
 * Reads one user's stored readings (or all users' for user 0); they are saved as they arrive and the count packet ends the command.
 */
public class UserHistoryCommand extends Command {

    public UserHistoryCommand(Device device, CommandRequest2 request, Callback callback) {
        super(device, request, callback);
    }
}
