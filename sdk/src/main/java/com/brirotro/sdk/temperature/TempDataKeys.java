package com.brirotro.sdk.temperature;

/**
 * Keys of a thermometer's extra data.
 */
public class TempDataKeys {

    public static class Extra {
        public static final String displayTemp = "displayTemp";
        public static final String fw = "fw";
        public static final String rawTemp = "rawTemp";
        public static final String temperatureStatus = "temperatureStatus";
    }
}
