/*
 * Picks the command object for a device request, choosing by device name prefix first and by
 * request type second. Names starting "O2" or "BabyO2" go to the O2 factory, and names starting
 * "BP_TM-" go to the device factory. Other devices get a dedicated command for the serial-number,
 * version or device-info types. Anything left goes to the extended factory when DeviceInfoUtils
 * reports VV310, and to the full factory otherwise. The four sub-factories are built once in the
 * constructor and reused for every call.
 */
package com.brirotro.sdk.base;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.command.Command1015;
import com.brirotro.sdk.command.Command1016;
import com.brirotro.sdk.command.Command1018;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.factory.CheckMeo2CommandFactory;
import com.brirotro.sdk.factory.DeviceCommandFactory;
import com.brirotro.sdk.factory.ExtendedCommandFactory;
import com.brirotro.sdk.factory.FullCommandFactory;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;

/**
 * Create command for sdk.
 * <p>
 */
public class CommandFactory {

    public ExtendedCommandFactory vv310Command;

    public FullCommandFactory defaultCommand;

    public CheckMeo2CommandFactory o2Command;

    public DeviceCommandFactory bpTmCommand;

    public CommandFactory() {
        vv310Command = new ExtendedCommandFactory();
        defaultCommand = new FullCommandFactory();
        o2Command = new CheckMeo2CommandFactory();
        bpTmCommand = new DeviceCommandFactory();
    }

    /**
     * Returns null for O2-family devices in one case, so callers must handle a null command.
     * Throws NullPointerException if device.getName() is null, because startsWith is called on it
     * directly.
     */
    public RealCommand createCommand(Device device, CommandRequest commandRequest, Callback response) {

        int commandType = commandRequest.getType();
        RealCommand command = null;
        //判断是否是o2设备
        if (device.getName().startsWith("O2") || device.getName().startsWith("BabyO2")) {
            // The device's model is set to Checkme_O2 before the type check, so it stays changed
            // even when this method returns null.
            device.setModel(DeviceModel.Checkme_O2);
            // Request type 24 on a name starting "O2M" or "BabyO2" skips the O2 factory and
            // reaches the null return below. Any other type, or a plain "O2" name, goes to the O2
            // factory.
            if (!(commandRequest.getType() == 24 && (device.getName().startsWith("O2M") || device.getName().startsWith("BabyO2")))) {
                return o2Command.createCommand(device, commandRequest, response);
            }
            return null;
        }

        if (device.getName().startsWith("BP_TM-")) {
            return bpTmCommand.createCommand(device, commandRequest, response);
        }

        // These three types are handled the same for every device that passes the prefix checks
        // above. For O2 and BP_TM devices they never get this far.
        if (commandType == CommandType.readSerialNumber) {
            command = new Command1015(device, commandRequest, response);
        } else if (commandType == CommandType.readVersion) {
            command = new Command1016(device, commandRequest, response);
        } else if (commandType == CommandType.readDeviceInfo) {
            command = new Command1018(device, commandRequest, response);
        }

        if (command != null) {
            return command;
        }

        if (DeviceInfoUtils.isVV310(device)) {
            return vv310Command.createCommand(device, commandRequest, response);
        }

        return defaultCommand.createCommand(device, commandRequest, response);
    }

}
