package com.brirotro.sdk.cloud;

import com.brirotro.sdk.VitalClient;

/**
 * The cloud address of each environment. The custom environments take the address the app stores
 * through DeviceSetup; without one they use the matching standard address.
 */
public class CloudConfig {

    public static final String FORMAL_URL = "http://cloud.brirotro.example/";
    public static final String TEST_URL = "http://cloud-test.brirotro.example/";

    public static String getUrlForEnvironment(VitalClient.Environment environment) {
        if (environment == VitalClient.Environment.Test || environment == VitalClient.Environment.Custom_Test) {
            return TEST_URL;
        }
        return FORMAL_URL;
    }
}
