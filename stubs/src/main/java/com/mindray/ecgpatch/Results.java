package com.mindray.ecgpatch;

import java.lang.reflect.Field;
import java.util.ArrayDeque;

/**
 * Stand-in for the Mindray ECG patch SDK's results (a device: plain stand-in): the samples and the latest status the
 * patch sent (see Calculation); nothing is known until a patch sends data.
 */
public class Results {
    static final ArrayDeque<Short> wave = new ArrayDeque<Short>();
    static int hr, arr, battery, lead;
    static boolean updated;

    /**
     * Like the native SDK, writes the next pair of samples into the caller's Short holders (through Unsafe, which a
     * JVM has: a boxed Short can't be written otherwise); 1 while samples are waiting.
     */
    public int GetMRWearEcgWave(Short value1, Short value2) {
        synchronized (wave) {
            if (wave.size() < 2) return 0;
            write(value1, wave.poll());
            write(value2, wave.poll());
            return 1;
        }
    }

    private static void write(Short holder, short value) {
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, Short.class.getDeclaredField("value"));
            unsafe.getClass().getMethod("putShort", Object.class, long.class, short.class).invoke(unsafe, holder, offset, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1 when a status came since the last call. */
    public int GetResultUpdateFlag() {
        synchronized (wave) {
            boolean u = updated;
            updated = false;
            return u ? 1 : 0;
        }
    }

    public int GetMRWearEcgHR() { return hr; }
    public int GetMRWearEcgArr() { return arr; }
    /** command 0: battery (%); 1: lead state (0 on, 1 off). */
    public int GetMRWearEcgDeviceStatus(byte command) { return command == 0 ? battery : lead; }
    public int GetMRWearEcgStatus(byte result) { return 0; }
    public int GetMRWearTime(byte[] time) { return 0; }
    public int GetMRWearVendorID(byte[] id, int len) { return 0; }
    public int GetMRWearUserID(byte[] id, int len) { return 0; }
    public int GetMRWearUserInfo(byte[] info, int len) { return 0; }
    public int GetMRWearEcgFirmwareVersion(byte[] version, int len) { return 0; }
    public int GetMRWearEcgHardwareVersion(byte[] version, int len) { return 0; }
    public int GetMRWearStatus(mrwear_status status) { return 0; }
}
