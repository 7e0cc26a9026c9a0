package com.brirotro.sdk.event;

/** A change of the subject a device records for. */
public class SubjectChangeEvent {
}
