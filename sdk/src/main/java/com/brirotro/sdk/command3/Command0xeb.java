/*
 * Ties command code 0xEB to ReplyCommand, reporting the one-element CODES array and its lowercase
 * hex name, and overrides isValid so that it rejects every time.
 */
package com.brirotro.sdk.command3;

import com.brirotro.sdk.command.ReplyCommand;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.transmit.Transmitter.Callback2;

public class Command0xeb extends ReplyCommand {

    public static final int[] CODES = new int[]{0xEB};
    public static final String CODE_HEX = "0xeb";

    public Command0xeb(Device device, CommandFilter filter, Callback2 transmitter) {
        super(device, filter, transmitter);
    }

    @Override
    public int[] getCodes() {
        return CODES;
    }

    @Override
    public boolean isValid(Long time) {
        return false;
    }

    @Override
    public String getName() {
        return CODE_HEX;
    }


}
