package com.brirotro.sdk.event;

/** One recorded entry. */
public class RecordEntry {
}
