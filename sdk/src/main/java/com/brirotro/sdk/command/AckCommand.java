package com.brirotro.sdk.command;

import com.brirotro.sdk.command3.CommandFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

/** A command the patch acknowledges. */
public abstract class AckCommand extends BaseCommand2 {

    public AckCommand(Device device, CommandFilter filter, Callback2 transmitter) {
        super(device, filter, transmitter);
    }
}
