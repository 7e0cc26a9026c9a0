package com.brirotro.sdk.device.bp5s;

/**
 * Keys of the BP5S blood pressure data.
 */
public class BP5SConstant {

    public static class DataKeys {
        public static final String arrhythmia = "arrhythmia";
        public static final String dia = "dia";
        public static final String heartRate = "heartRate";
        public static final String hsdValue = "hsdValue";
        public static final String sys = "sys";
        public static final String unit = "unit";
    }
}
