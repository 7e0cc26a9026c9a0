/*
 * Ties command code 0x70 to AckCommand: getCodes returns the one-element CODES array, getName
 * returns its hex text, and construction hands device, filter and callback to the superclass
 * unchanged.
 */
package com.brirotro.sdk.command3;

import com.brirotro.sdk.command.AckCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

public class Command0x70 extends AckCommand {
    public static final int[] CODES = new int[]{0x70};
    public static final String CODE_HEX = "0x70";

    public Command0x70(Device device, CommandFilter filter, Callback2 callback) {
        super(device, filter, callback);
    }

    @Override
    public int[] getCodes() {
        return CODES;
    }


    @Override
    public String getName() {
        return CODE_HEX;
    }


}
