package com.brirotro.sdk.command.base;

/**
 * The command types an app sends to an ECG patch. The field names are the names getTypeName
 * gives; the internal and engineering types are CommandAllType's.
 */
public class CommandType {
    public static final int readFlashNumber = 1001;
    public static final int setSamplingMode = 1002;
    public static final int syncTime = 1003;
    public static final int eraseFlash = 1004;
    public static final int readPatchInfo = 1005;
    public static final int setPatchClock = 1006;
    public static final int writeUserData = 1007;
    public static final int startSampling = 1009;
    public static final int stopSampling = 1010;
    public static final int resetPatch = 1011;
    public static final int enterUpdateMode = 1012;
    public static final int calibratePosture = 1013;
    public static final int requestStatus = 1014;
    public static final int readSerialNumber = 1015;
    public static final int readVersion = 1016;
    public static final int readPatchStatus = 1017;
    public static final int readDeviceInfo = 1018;
    public static final int readPatchClock = 1019;
    public static final int resetProfile = 1020;
    public static final int readChannelNumber = 1021;
    public static final int readAccTempCalibration = 1023;
    public static final int switchFlashData = 1024;
    public static final int switchRTSData = 1025;
    public static final int setThreshold = 1028;
    public static final int deviceSetting = 1029;
}
