package com.brirotro.sdk.device.aoj;

/**
 * Keys of the AOJ oximeter settings.
 */
public class AOJConstants {

    public static class DataKeys {
        public static final String CurOxiThr = "CurOxiThr";
        public static final String HRHighThr = "HRHighThr";
        public static final String HRLowThr = "HRLowThr";
        public static final String measureIndex = "measureIndex";
        public static final String measureMode = "measureMode";
    }
}
