package com.brirotro.sdk.event;

/** A block of recorded data. */
public class RecordBlock {
}
