package com.brirotro.sdk.command;

import com.brirotro.sdk.command3.CommandFilter;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

/**
 * A patch command known by its byte codes (command3's Command0x..): the device, the filter that
 * picks its frames and the transmitter callback that sends it.
 */
public abstract class BaseCommand2 {
    public Device device;
    public CommandFilter filter;
    public Callback2 transmitter;

    public BaseCommand2(Device device, CommandFilter filter, Callback2 transmitter) {
        this.device = device;
        this.filter = filter;
        this.transmitter = transmitter;
    }

    public abstract int[] getCodes();

    public abstract String getName();

    /** Whether an answer of this time belongs to the command: any timed answer does. */
    public boolean isValid(Long time) {
        return time != null;
    }
}
