package com.brirotro.sdk.transmit;

/** Sends the commands of command3 to the patch. */
public class Transmitter {

    /** The sending side a command is handed. */
    public interface Callback2 {
    }
}
