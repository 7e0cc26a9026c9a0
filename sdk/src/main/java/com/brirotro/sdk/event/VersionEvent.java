package com.brirotro.sdk.event;

/** A device's firmware version report. */
public class VersionEvent {
}
