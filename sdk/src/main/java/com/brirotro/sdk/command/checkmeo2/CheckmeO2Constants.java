package com.brirotro.sdk.command.checkmeo2;

/**
 * Keys of the Checkme O2 and other oximeters' data.
 */
public class CheckmeO2Constants {

    public static class DataKeys {
        public static final String accVectorSum = "accVectorSum";
        public static final String chargerStatus = "chargerStatus";
        public static final String deviceId = "deviceId";
        public static final String deviceName = "deviceName";
        public static final String deviceSN = "deviceSN";
        public static final String deviceType = "deviceType";
        public static final String leadOnCheckMe = "leadOnCheckMe";
        public static final String pi = "pi";
        public static final String pr = "pr";
        public static final String pvi = "pvi";
        public static final String rrp = "rrp";
        public static final String spo2 = "spo2";
        public static final String steps = "steps";
        public static final String waveform = "waveform";
    }
}
