package com.brirotro.sdk.event;

/** One recorded item. */
public class RecordItem {
}
