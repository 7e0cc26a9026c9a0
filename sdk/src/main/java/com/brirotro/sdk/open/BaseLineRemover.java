package com.brirotro.sdk.open;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.LinkedList;

/**
 * Removes the baseline wander from a device's ECG packets. A packet leaves one packet later, as a
 * copy whose denoiseEcg is its ecg less the mean over one packet length on each side of each
 * point (the packets before and after it included).
 */
public class BaseLineRemover {

    public interface Listener {
        void onDataPop(Device device, SampleData data);
    }

    public Device device;
    public Listener listener;
    public LinkedList<SampleData> sampleList = new LinkedList<>();

    public BaseLineRemover(Device device, Listener listener) {
        this.device = device;
        this.listener = listener;
    }

    /**
     * Takes the next packet and returns the one before it with its denoiseEcg, or null while there
     * is none (the first packet, or a packet without ecg).
     */
    public synchronized SampleData handle(SampleData data) {
        int[] ecg = data.getECG();
        if (ecg == null || ecg.length == 0) {
            return null;
        }
        sampleList.add(data);
        if (sampleList.size() > 3) {
            sampleList.removeFirst();
        }
        if (sampleList.size() < 2) {
            return null;
        }
        SampleData target = sampleList.get(sampleList.size() - 2);
        // prefix sums over the packets kept, oldest first
        int total = 0;
        for (SampleData sample : sampleList) {
            total += sample.getECG().length;
        }
        long[] sums = new long[total + 1];
        int offset = 0;
        int index = 0;
        for (SampleData sample : sampleList) {
            if (sample == target) {
                offset = index;
            }
            for (int value : sample.getECG()) {
                sums[index + 1] = sums[index] + value;
                index++;
            }
        }
        int[] samples = target.getECG();
        int[] denoise = new int[samples.length];
        for (int i = 0; i < samples.length; i++) {
            int from = Math.max(0, offset + i - samples.length);
            int to = Math.min(total, offset + i + samples.length + 1);
            denoise[i] = samples[i] - (int) ((sums[to] - sums[from]) / (to - from));
        }
        SampleData result = new SampleData(target);
        result.putData(DataType.DataKey.denoiseEcg, denoise);
        if (listener != null) {
            listener.onDataPop(device, result);
        }
        return result;
    }

    public synchronized int getListSize() {
        return sampleList.size();
    }

    public synchronized void destroy() {
        sampleList.clear();
    }
}
