/*
 * Routes a device to the ABPM command builder by its advertised name: a matching device is tagged
 * with the ABPM model and then handed to the shared DeviceCommandFactory.
 */
package com.brirotro.sdk.command4;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.factory.DeviceCommandFactory;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

public class AbpmCommandFactory {

    public DeviceCommandFactory abpmCommand =
            new DeviceCommandFactory();

    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        String name = device.getName();
        // Any other name yields null, so callers must check the result.
        if (name.startsWith("BP_TM-")) {
            device.setModel(DeviceModel.ABPM);
            return abpmCommand.createCommand(device, request, callback);
        }
        return null;
    }
}
