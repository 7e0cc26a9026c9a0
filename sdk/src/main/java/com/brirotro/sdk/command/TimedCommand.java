package com.brirotro.sdk.command;

import com.brirotro.sdk.command3.CommandFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

/** A command that carries the patch's time. */
public abstract class TimedCommand extends BaseCommand2 {

    public TimedCommand(Device device, CommandFilter filter, Callback2 transmitter) {
        super(device, filter, transmitter);
    }
}
