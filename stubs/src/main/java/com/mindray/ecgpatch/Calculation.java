package com.mindray.ecgpatch;

/** Stand-in for the Mindray ECG patch SDK's analysis (a device: plain stand-in): takes the received packets as ECG samples for Results. */
public class Calculation {

    public int RunMRWearEcgPatchData() {
        byte[] p;
        while (true) {
            synchronized (DeviceOperation.received) { p = DeviceOperation.received.poll(); }
            if (p == null) break;
            synchronized (Results.wave) {
                for (int i = 0; i + 1 < p.length; i += 2) Results.wave.add((short) ((p[i] << 8) | (p[i + 1] & 0xff)));
            }
        }
        return 1;
    }

    public int RunMRWearEcgPatchAlg() { return 1; }
}
