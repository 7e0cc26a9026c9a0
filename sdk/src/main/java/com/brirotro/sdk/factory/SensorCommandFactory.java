/*
 * Base factory for the sensor command set; ExtendedCommandFactory and FullCommandFactory call it
 * first. It maps each handled request type to a new command, using constructors for most types and
 * static builders for 1006, 1017, 1019 and 2001. Unhandled types return null, which a subclass may
 * then replace.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.base.CommandAllType;
import com.brirotro.sdk.commands.CalibrateCommand;
import com.brirotro.sdk.commands.CommandBuilder;
import com.brirotro.sdk.commands.ConnectCommand;
import com.brirotro.sdk.commands.ReadCommand;
import com.brirotro.sdk.commands.ReadConfigCommand;
import com.brirotro.sdk.commands.ResetCommand;
import com.brirotro.sdk.commands.ScanCommand;
import com.brirotro.sdk.commands.StatusCommandBuilder;
import com.brirotro.sdk.commands.SyncCommand;
import com.brirotro.sdk.commands.UpdateCommand;
import com.brirotro.sdk.commands.WriteCommand;
import com.brirotro.sdk.commands.WriteConfigCommand;
import com.brirotro.sdk.model.Device;

public class SensorCommandFactory implements CommandFactory2 {

    @Override
    public RealCommand createCommand(Device device, CommandRequest request, final Callback callback) {
        RealCommand command = null;
        int commandType = request.getType();
        // Gaps such as 1002, 1003, 1008, 1015 and 1016 have no case and return null here;
        // subclasses supply some of them, for example 1002 and 1003 in ExtendedCommandFactory.
        switch (commandType) {
            case 1001:
                command = new ConnectCommand(device, request, callback);
                break;
            case 1004:
                command = new ScanCommand(device, request, callback);
                break;
            case 1005:
                command = new ReadCommand(device, request, callback);
                break;
            case 1006:
                // Types 1006 and 1019 both go through CommandBuilder, using create and build
                // respectively; what each returns for the request is decided inside
                // CommandBuilder.
                command = CommandBuilder.create(device, request, callback);
                break;
            case 1007:
                command = new WriteCommand(device, request, callback);
                break;
            case 1009:
                command = new ReadConfigCommand(device, request, callback);
                break;
            case 1010:
                command = new WriteConfigCommand(device, request, callback);
                break;
            case 1011:
                command = new ResetCommand(device, request, callback);
                break;
            case 1012:

                command = new UpdateCommand(device, request, callback);
                break;
            case 1013:
                command = new CalibrateCommand(device, request, callback);
                break;
            case 1014:
                command = new SyncCommand(device, request, callback);
                break;
            case 1017:
                command = StatusCommandBuilder.create(device, request, callback);
                break;
            case 1019:
                command = CommandBuilder.build(device, request, callback);
                break;
            case 2001:
                // FullCommandFactory reuses this same builder for 2002–2007 and 3017.
                command = CommandAllType.createCommand(device, request, callback);
                break;
            default:
                break;
        }
        return command;
    }
}
