package com.brirotro.sdk.event;

/** A tag the wearer set on the device. */
public class TagEvent {
}
