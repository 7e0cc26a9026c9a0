package com.brirotro.sdk.event;

/** A packet of recorded data. */
public class RecordPacket {
}
