package com.brirotro.sdk.open.config;

/**
 * Whether the SDK may read the phone's location for its cloud events.
 */
public class LocationGrantConfig {
    public boolean allow;
}
