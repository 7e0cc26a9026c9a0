package com.brirotro.sdk;

/**
 * A Callback for the SDK's own requests; every method keeps Callback's empty default.
 */
public class DefaultCallback implements Callback {
}
