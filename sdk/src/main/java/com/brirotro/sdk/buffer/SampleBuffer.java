package com.brirotro.sdk.buffer;

import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

import java.util.ArrayList;
import java.util.List;

/**
 * The last samples of a sliding window and their acc values per axis, in g.
 */
public class SampleBuffer {

    public final List<SampleData> samples = new ArrayList<>();
    public int accFrequency;
    public int ecgFrequency;
    public int accAccuracy;
    public int capacity;
    public boolean initialized;
    public double[] accX = new double[0];
    public double[] accY = new double[0];
    public double[] accZ = new double[0];

    public void init(int accFrequency, int ecgFrequency, int accAccuracy, int capacity) {
        this.accFrequency = accFrequency;
        this.ecgFrequency = ecgFrequency;
        this.accAccuracy = accAccuracy;
        this.capacity = capacity;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getSize() {
        return samples.size();
    }

    public SampleData get(int index) {
        return samples.get(index);
    }

    public boolean isFull() {
        return samples.size() >= capacity;
    }

    public void push(SampleData data) {
        samples.add(data);
        while (samples.size() > capacity) {
            samples.remove(0);
        }
        refresh();
    }

    public void reset() {
        samples.clear();
        refresh();
    }

    /**
     * accAccuracy counts per g; 0 keeps the raw counts.
     */
    public final void refresh() {
        List<Motion> motions = new ArrayList<>();
        for (SampleData sample : samples) {
            Motion[] acc = sample.getACC();
            if (acc != null) {
                for (Motion motion : acc) {
                    motions.add(motion);
                }
            }
        }
        double scale = accAccuracy > 0 ? accAccuracy : 1;
        accX = new double[motions.size()];
        accY = new double[motions.size()];
        accZ = new double[motions.size()];
        for (int i = 0; i < motions.size(); i++) {
            accX[i] = motions.get(i).getX() / scale;
            accY[i] = motions.get(i).getY() / scale;
            accZ[i] = motions.get(i).getZ() / scale;
        }
    }
}
