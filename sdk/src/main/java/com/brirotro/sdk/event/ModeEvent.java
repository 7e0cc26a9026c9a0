package com.brirotro.sdk.event;

/** A device's change of working mode. */
public class ModeEvent {
}
