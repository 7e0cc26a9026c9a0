package com.brirotro.sdk.device.vv330.helper;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.device.CommandDispatcher;
import com.brirotro.sdk.model.Device;

/**
 * Requests the SDK answers itself instead of passing the app's command on as it is. The patch
 * status (1017) always runs as an internal command, so its result updates the connection as the
 * connect sequence's own status read does.
 */
public class VitalHelper {

    public static boolean handleRequest(Device device, CommandRequest request, Callback callback) {
        if (request.getType() == CommandType.readPatchStatus) {
            CommandDispatcher.getInstance().executeInternal(device, request, callback);
            return true;
        }
        return false;
    }

    public static boolean handleRequest(RealCommand command) {
        return handleRequest(command.getDevice(), command.getRequest(), command.getCallback());
    }
}
