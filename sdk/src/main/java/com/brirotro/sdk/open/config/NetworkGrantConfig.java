package com.brirotro.sdk.open.config;

/**
 * Whether the SDK may read the phone's network details (address, carrier, type) for its cloud
 * events.
 */
public class NetworkGrantConfig {
    public boolean allow;
}
