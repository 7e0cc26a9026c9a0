package com.brirotro.sdk.datakeys;

/**
 * Keys of the texts a thermometer reading carries for display.
 */
public class TempDataKeys {

    public static class DataKeys {
        public static final String numberKey = "number";
        public static final String primaryTextKey = "primaryText";
        public static final String secondaryTextKey = "secondaryText";
        public static final String tertiaryTextKey = "tertiaryText";
    }
}
