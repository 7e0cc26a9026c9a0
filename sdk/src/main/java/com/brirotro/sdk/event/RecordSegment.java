package com.brirotro.sdk.event;

/** A segment of recorded data. */
public class RecordSegment {
}
