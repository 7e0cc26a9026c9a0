package com.brirotro.sdk.command;

import com.brirotro.sdk.command3.CommandFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

/** A command the patch answers with data. */
public abstract class ReplyCommand extends BaseCommand2 {

    public ReplyCommand(Device device, CommandFilter filter, Callback2 transmitter) {
        super(device, filter, transmitter);
    }
}
