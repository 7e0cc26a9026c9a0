/*
 * Keeps the last maxDataSize samples with flattened double acc axes, scaled by accAccuracy, and
 * int ecg values. Each array has one block of accFrequency or ecgFrequency slots per sample, with
 * the oldest block first. push appends the sample, trims the list, shifts each array left by one
 * block and refills the final block. A sample with no acc values fills its acc block with zeros.
 */
package com.brirotro.sdk.activity;

import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SampleWindow {
    /**
     * CopyOnWriteArrayList copies its array on each add and remove, so readers calling get see a
     * consistent snapshot while push runs.
     */
    public List<SampleData> samples;
    /**
     * number of data SampleData in the window
     */
    public int maxDataSize;
    /**
     * samples of acc in the  window
     */
    public double[] accX, accY, accZ;

    public int accFrequency;
    public int ecgFrequency;
    /**
     * samples of ecg in the window
     */
    public int[] ecg;

    public volatile boolean initialized = false;


    /**
     * Only the first call after construction or reset takes effect. Each array gets frequency
     * times dataSize slots, so 25 × 10 gives 250 per acc axis.
     */
    public void init(int accFrequency, int ecgFrequency, int dataSize) {
        if (!isInitialized()) {
            maxDataSize = dataSize;
            this.accFrequency = accFrequency;
            this.ecgFrequency = ecgFrequency;
            this.accX = new double[accFrequency * dataSize];
            this.accY = new double[accFrequency * dataSize];
            this.accZ = new double[accFrequency * dataSize];
            this.ecg = new int[ecgFrequency * dataSize];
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

    public SampleData get(int i) {
        return samples.get(i);
    }

    public void push(SampleData newSample) {
        this.samples.add(newSample);

        // Trimming to maxDataSize makes isFull true from the maxDataSize-th push onward.
        while (samples.size() > maxDataSize) {
            this.samples.remove(0);
        }

        // Shifting copies elements 25..249 to 0..224 when a block holds 25. The last block holds
        // the previous sample until the fills overwrite it.
        int oldSize = accX.length;
        System.arraycopy(accX, accFrequency, accX, 0, oldSize - accFrequency);
        System.arraycopy(accY, accFrequency, accY, 0, oldSize - accFrequency);
        System.arraycopy(accZ, accFrequency, accZ, 0, oldSize - accFrequency);

        oldSize = ecg.length;
        System.arraycopy(ecg, ecgFrequency, ecg, 0, oldSize - ecgFrequency);

        fillAcc(newSample);
        fillEcg(newSample);

    }

    /**
     * fill in acc sample data for one SampleData object
     */
    public final void fillAcc(SampleData newSample) {
        Motion[] accRawValues = newSample.getACC();
        if (accRawValues == null || accRawValues.length == 0) {
            int startPos = accX.length - accFrequency;
            for (int i = 0; i < accFrequency; i++) {
                accX[startPos] = 0d;
                accY[startPos] = 0d;
                accZ[startPos] = 0d;
                startPos++;
            }
            return;
        }

        Integer accuracy = (Integer) newSample.getData(DataType.DataKey.accAccuracy);

        int count = Math.min(accFrequency, accRawValues.length);
        // The division is on ints, so dataDelta is whole: 60 raw values at frequency 25 give 2.0
        // and indices 0,2,...,48. When there are fewer raw values than slots, the unfilled tail
        // keeps the prior sample's values.
        double dataDelta = accRawValues.length / count;

        int startPos = accX.length - accFrequency;
        for (int i = 0; i < count; i++) {
            int idx = (int) (i * dataDelta);
            Motion m = accRawValues[idx];
            accX[startPos] = m.getX() / (double) accuracy;
            accY[startPos] = m.getY() / (double) accuracy;
            accZ[startPos] = m.getZ() / (double) accuracy;
            startPos++;
        }
    }

    /**
     * fill in ecg samples for one sampleData object
     */
    public final void fillEcg(SampleData newSample) {
        int[] ecgRawValues = newSample.getECG();

        // A zero-length ecg array makes count 0, and the int division then throws
        // ArithmeticException, so every sample needs ecg values.
        int count = Math.min(ecgFrequency, ecgRawValues.length);
        double dataDelta = ecgRawValues.length / count;
        int startPos = ecg.length - ecgFrequency;
        for (int i = 0; i < count; i++) {
            int idx = (int) (i * dataDelta);
            ecg[startPos] = ecgRawValues[idx];
            startPos++;
        }
    }

    public int getSize() {
        return samples.size();
    }

    public void reset() {
        if (!initialized) {
            return;
        }
        samples.clear();
        Arrays.fill(accX, 0d);
        Arrays.fill(accY, 0d);
        Arrays.fill(accZ, 0d);
        Arrays.fill(ecg, 0);

        this.initialized = false;
    }
}
