/*
 * Adds three request types on top of SensorCommandFactory. It asks the base factory first,
 * replaces the result for 1002, 1003 and 2008, and returns any other type's command as the base
 * built it.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.commands.ModeCommand;
import com.brirotro.sdk.commands.TimeSyncCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.probe.ProbeCommand;

public class ExtendedCommandFactory extends SensorCommandFactory {
    @Override
    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        // types not handled here keep the base factory's command
        RealCommand command = super.createCommand(device, request, callback);
        int commandType = request.getType();
        // None of 1002, 1003 or 2008 is a case in the base factory, so the base returns null for
        // them and nothing it built is thrown away. Type 1005, for instance, falls to default and
        // keeps its base ReadCommand.
        switch (commandType) {
            case 1002:
                command = new ModeCommand(device, request, callback);
                break;
            case 1003:
                command = new TimeSyncCommand(device, request, callback);
                break;
            case 2008:
                command = new ProbeCommand(device, request, callback);
                break;
            default:
                break;
        }
        return command;
    }
}
