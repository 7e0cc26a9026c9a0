package com.brirotro.sdk.event;

/** A device's recording state report. */
public class RecordingEvent {
}
