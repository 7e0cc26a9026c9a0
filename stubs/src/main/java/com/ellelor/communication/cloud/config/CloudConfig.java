package com.ellelor.communication.cloud.config;

/** Stand-in for the iHealth device SDK (vendor SDK, not served): whether a device link needs an authenticated iHealth licence. */
public class CloudConfig {
    public static final boolean licenseRequired = true;
}
