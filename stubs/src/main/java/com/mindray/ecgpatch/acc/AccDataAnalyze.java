package com.mindray.ecgpatch.acc;

/** Stand-in for the Mindray ECG patch SDK's accelerometer analysis (a device: plain stand-in). */
public class AccDataAnalyze {
    public int InitializeProgram() { return 1; }
    public int ResetPedoResults() { return 1; }
    public int ResetSleepResults() { return 1; }
    public int GetResultFromProgram(pedo_msg result) { return 0; }
    public int GetSlpResultFromProgram(byte[] data) { return 0; }
}
