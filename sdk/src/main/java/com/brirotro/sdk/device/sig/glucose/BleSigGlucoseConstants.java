package com.brirotro.sdk.device.sig.glucose;

/**
 * Keys of the data of a glucose meter on the Bluetooth SIG profile.
 */
public class BleSigGlucoseConstants {

    public static class DataKeys {
        public static final String bgmLocation = "bgmLocation";
        public static final String bgmType = "bgmType";
        public static final String context = "context";
        public static final String glucose = "glucose";
        public static final String manufacturer = "manufacturer";
        public static final String productType = "productType";
        public static final String sequenceNumber = "sequenceNumber";
        public static final String status = "status";
        public static final String unit = "unit";
    }
}
