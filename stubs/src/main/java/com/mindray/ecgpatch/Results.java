package com.mindray.ecgpatch;

import java.util.ArrayDeque;

/** Stand-in for the Mindray ECG patch SDK's results (a device: plain stand-in): nothing is known until a patch sends data. */
public class Results {
    static final ArrayDeque<Short> wave = new ArrayDeque<Short>();

    /** The SDK writes through the Short holders; a stand-in cannot, so it only tells whether samples are waiting. */
    public int GetMRWearEcgWave(Short value1, Short value2) {
        synchronized (wave) {
            if (wave.size() < 2) return 0;
            wave.poll();
            wave.poll();
            return 1;
        }
    }

    public int GetResultUpdateFlag() { return 0; }
    public int GetMRWearEcgHR() { return 0; }
    public int GetMRWearEcgArr() { return 0; }
    public int GetMRWearEcgDeviceStatus(byte command) { return 0; }
    public int GetMRWearEcgStatus(byte result) { return 0; }
    public int GetMRWearTime(byte[] time) { return 0; }
    public int GetMRWearVendorID(byte[] id, int len) { return 0; }
    public int GetMRWearUserID(byte[] id, int len) { return 0; }
    public int GetMRWearUserInfo(byte[] info, int len) { return 0; }
    public int GetMRWearEcgFirmwareVersion(byte[] version, int len) { return 0; }
    public int GetMRWearEcgHardwareVersion(byte[] version, int len) { return 0; }
    public int GetMRWearStatus(mrwear_status status) { return 0; }
}
