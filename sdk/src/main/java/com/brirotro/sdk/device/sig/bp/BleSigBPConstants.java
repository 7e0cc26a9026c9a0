package com.brirotro.sdk.device.sig.bp;

/**
 * Keys of the data of a blood pressure monitor on the Bluetooth SIG profile.
 */
public class BleSigBPConstants {

    public static class DataKeys {
        public static final String arrhythmia = "arrhythmia";
        public static final String blockNumber = "blockNumber";
        public static final String dia = "dia";
        public static final String heartRate = "heartRate";
        public static final String hsdValue = "hsdValue";
        public static final String productType = "productType";
        public static final String remainingBlocks = "remainingBlocks";
        public static final String sys = "sys";
        public static final String unit = "unit";
        public static final String userId = "userId";
    }
}
