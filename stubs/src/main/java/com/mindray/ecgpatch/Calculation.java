package com.mindray.ecgpatch;

/**
 * Stand-in for the Mindray ECG patch SDK's analysis (a device: plain stand-in). It reads the packets the patch sent
 * (DeviceOperation.SendDataIntoSDK) in the stand-in patch's format: 0x01 then up to four pairs of big-endian 16-bit
 * ECG samples; 0x02 then heart rate, arrhythmia code, battery (%) and lead state (0 on, 1 off). Samples go to the
 * wave Results hands out, a status packet updates the results.
 */
public class Calculation {

    public int RunMRWearEcgPatchData() {
        byte[] p;
        while (true) {
            synchronized (DeviceOperation.received) { p = DeviceOperation.received.poll(); }
            if (p == null) break;
            if (p.length > 0 && p[0] == 1) {
                synchronized (Results.wave) {
                    for (int i = 1; i + 3 < p.length; i += 4) {
                        Results.wave.add((short) ((p[i] << 8) | (p[i + 1] & 0xff)));
                        Results.wave.add((short) ((p[i + 2] << 8) | (p[i + 3] & 0xff)));
                    }
                }
            } else if (p.length >= 5 && p[0] == 2) {
                synchronized (Results.wave) {
                    Results.hr = p[1] & 0xff;
                    Results.arr = p[2] & 0xff;
                    Results.battery = p[3] & 0xff;
                    Results.lead = p[4] & 0xff;
                    Results.updated = true;
                }
            }
        }
        return 1;
    }

    public int RunMRWearEcgPatchAlg() { return 1; }
}
