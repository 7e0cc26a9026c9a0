package com.brirotro.sdk.event;

/** A device's history data report. */
public class HistoryEvent {
}
