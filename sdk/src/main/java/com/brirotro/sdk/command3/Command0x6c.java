/*
 * Binds command code 0x6c to BaseCommand2 behaviour: getCodes returns the one-element static CODES
 * array and getName its hex text, while device, filter and transmitter pass straight to the
 * superclass.
 */
package com.brirotro.sdk.command3;

import com.brirotro.sdk.command.BaseCommand2;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

public class Command0x6c extends BaseCommand2 {
    public static final int[] CODES = new int[]{0x6c};
    public static final String CODE_HEX = "0x6c";

    public Command0x6c(Device device, CommandFilter filter, Callback2 transmitter) {
        super(device, filter, transmitter);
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
