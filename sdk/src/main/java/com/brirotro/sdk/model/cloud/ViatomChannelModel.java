package com.brirotro.sdk.model.cloud;

/**
 * One oximeter maker the cloud lists: its name and the device name prefix of its oximeters.
 */
public class ViatomChannelModel {
    public String provider;
    public String device_type;

    public String getProvider() {
        return provider;
    }

    public String getDevice_type() {
        return device_type;
    }
}
