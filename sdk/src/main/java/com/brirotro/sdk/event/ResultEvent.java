package com.brirotro.sdk.event;

/** The result of a device operation. */
public class ResultEvent {
}
