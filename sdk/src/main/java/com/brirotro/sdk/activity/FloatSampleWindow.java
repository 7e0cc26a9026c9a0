/*
 * Holds the last maxDataSize samples with flattened float acc axes, divided by accAccuracy, and a
 * short ecg array. Each array has one block of accFrequency or ecgFrequency values per sample,
 * with the oldest block first. init sizes everything once, and push appends a sample, drops the
 * oldest, shifts each array left by one block and refills the last block. reset empties the window
 * and clears initialized so the next init can resize it.
 */
package com.brirotro.sdk.activity;

import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatSampleWindow {
    public List<SampleData> samples;

    public int maxDataSize;
    public int accFrequency;
    public int ecgFrequency;

    public float[] accX, accY, accZ;
    public short[] ecg;

    public volatile boolean initialized = false;


    /**
     * Calls made while initialized are ignored: accFrequency 25 with dataSize 10 gives 250-element
     * acc arrays. init must run before push, because samples and the arrays start null.
     */
    public void init(int accFrequency, int ecgFrequency, int dataSize) {
        if (!isInitialized()) {
            maxDataSize = dataSize;
            this.accFrequency = accFrequency;
            this.ecgFrequency = ecgFrequency;
            this.accX = new float[accFrequency * dataSize];
            this.accY = new float[accFrequency * dataSize];
            this.accZ = new float[accFrequency * dataSize];
            this.ecg = new short[ecgFrequency * dataSize];
            this.samples = new CopyOnWriteArrayList<>();
            this.initialized = true;
        }
    }

    public int getAccFrequency() {
        return accFrequency;
    }

    public boolean isFull() {
        return samples.size() == maxDataSize;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getAccCapacity() {
        return accX.length;
    }

    public void pushAll(List<SampleData> newSamples) {
        for (int i = 0; i < newSamples.size(); i++) {
            push(newSamples.get(i));
        }
    }

    public int getSize() {
        return samples.size();
    }

    public SampleData get(int i) {
        return samples.get(i);
    }

    public void push(SampleData newSample) {
        this.samples.add(newSample);

        while (samples.size() > maxDataSize) {
            this.samples.remove(0);
        }

        // Shifting by one block copies elements 25..249 to 0..224 when a block holds 25. The last
        // block keeps the previous sample's values until the fills overwrite it.
        int oldSize = accX.length;
        System.arraycopy(accX, accFrequency, accX, 0, oldSize - accFrequency);
        System.arraycopy(accY, accFrequency, accY, 0, oldSize - accFrequency);
        System.arraycopy(accZ, accFrequency, accZ, 0, oldSize - accFrequency);

        oldSize = ecg.length;
        System.arraycopy(ecg, ecgFrequency, ecg, 0, oldSize - ecgFrequency);

        fillAcc(newSample);
        fillEcg(newSample);

    }


    public final void fillAcc(SampleData newSample) {
        Motion[] accRawValues = newSample.getACC();
        Integer accuracy = (Integer) newSample.getData(DataType.DataKey.accAccuracy);

        // Takes every dataDelta-th raw value. 60 raw values at frequency 25 give delta 2 and
        // indices 0,2,...,48. 20 raw values give count 20, so the last 5 slots keep the prior
        // sample's values. An empty array makes count 0 and the division throw.
        int count = Math.min(accFrequency, accRawValues.length);
        int dataDelta = accRawValues.length / count;

        int startPos = accX.length - accFrequency;
        for (int i = 0; i < count; i++) {
            int idx = i * dataDelta;
            Motion m = accRawValues[idx];
            accX[startPos] = m.getX() / accuracy.floatValue();
            accY[startPos] = m.getY() / accuracy.floatValue();
            accZ[startPos] = m.getZ() / accuracy.floatValue();
            startPos++;
        }
    }

    public final void fillEcg(SampleData newSample) {
        int[] ecgRawValues = newSample.getECG();

        int count = Math.min(ecgFrequency, ecgRawValues.length);
        int dataDelta = ecgRawValues.length / count;
        int startPos = ecg.length - ecgFrequency;
        for (int i = 0; i < count; i++) {
            int idx = i * dataDelta;
            // Casting to short keeps only the low 16 bits of each raw value.
            ecg[startPos] = (short) ecgRawValues[idx];
            startPos++;
        }
    }


    public void reset() {
        if (!initialized) {
            return;
        }
        samples.clear();
        Arrays.fill(accX, 0f);
        Arrays.fill(accY, 0f);
        Arrays.fill(accZ, 0f);
        Arrays.fill(ecg, (short) 0);
        this.initialized = false;
    }
}
