package com.brirotro.sdk.event;

/** A device's battery report. */
public class BatteryEvent {
}
