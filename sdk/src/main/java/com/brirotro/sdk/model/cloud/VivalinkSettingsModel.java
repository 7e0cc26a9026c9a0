package com.brirotro.sdk.model.cloud;

/**
 * The SDK settings the cloud hands out; baseUrl is the address the SDK then talks to.
 */
public class VivalinkSettingsModel {
    public String baseUrl;
    public boolean fastSendEnable;
}
