/*
 * Every call returns null regardless of the device, request or callback passed, so no request type
 * ever gets a command from this factory.
 */
package com.brirotro.sdk.factory;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.model.Device;

public class NullCommandFactory implements CommandFactory2 {
    @Override
    public RealCommand createCommand(Device device, CommandRequest request, Callback callback) {
        return null;
    }
}
