package com.mindray.ecgpatch;

import java.util.ArrayDeque;

/**
 * Stand-in for the Mindray ECG patch SDK's device side (a device: plain stand-in). Commands given
 * by SendCMDToPatch wait in a queue until GetCommandDataFromSDK hands them out for the link; data
 * from the patch goes to Calculation through SendDataIntoSDK.
 */
public class DeviceOperation {
    static final ArrayDeque<byte[]> commands = new ArrayDeque<byte[]>();
    static final ArrayDeque<byte[]> received = new ArrayDeque<byte[]>();

    public int OpenMRWearEcgPatch() {
        commands.clear();
        received.clear();
        synchronized (Results.wave) {
            Results.wave.clear();
            Results.updated = false;
        }
        return 1;
    }

    public int SendCMDToPatch(int cmd, int len, byte[] data) {
        byte[] packet = new byte[Math.min(20, len + 2)];
        packet[0] = (byte) cmd;
        packet[1] = (byte) len;
        System.arraycopy(data, 0, packet, 2, Math.min(data.length, packet.length - 2));
        synchronized (commands) { commands.add(packet); }
        return 1;
    }

    public int GetCommandDataFromSDK(byte[] buf, int len) {
        byte[] next;
        synchronized (commands) { next = commands.poll(); }
        if (next == null) return 0;
        int n = Math.min(len, next.length);
        System.arraycopy(next, 0, buf, 0, n);
        return n;
    }

    public int SendDataIntoSDK(byte[] data, int len) {
        byte[] copy = new byte[Math.min(len, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        synchronized (received) { received.add(copy); }
        return 1;
    }
}
