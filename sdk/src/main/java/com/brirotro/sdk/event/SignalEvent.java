package com.brirotro.sdk.event;

/** A device's signal strength report. */
public class SignalEvent {
}
