package com.brirotro.sdk.keys;

/**
 * Keys of a thermometer's data.
 */
public class TempDataKeys {

    public static class Keys {
        public static final String TEMPERATURE = "temperature";
        public static final String TEMP_VALUE = "tempValue";
    }
}
