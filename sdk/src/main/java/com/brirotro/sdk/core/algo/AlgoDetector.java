/*
 * Wraps a native analysis object. The constructor stores the handle returned by create, and
 * analyze passes that handle with ECG and three-axis samples to the native algo call and returns
 * its AlgoResult.
 */
package com.brirotro.sdk.core.algo;

import com.brirotro.sdk.loader.NativeLoader;

public class AlgoDetector {
    static {
        NativeLoader.load();
    }

    /**
     * Stays -1 until create returns. initHandle overwrites it, so calling initHandle again makes
     * analyze use the new handle.
     */
    public long nativeHandle = -1L;

    public AlgoDetector() {
        initHandle();
    }

    public native long create();

    public void initHandle() {
        nativeHandle = create();
    }

    public AlgoResult analyze(int[] ecgData, long sequence, int[] xData, int[] yData, int[] zData, int ecgSampleRate, int accSampleRate) {
        return algo(nativeHandle, ecgData, sequence, xData, yData, zData, ecgSampleRate, accSampleRate);
    }

    public native AlgoResult algo(long handle, int[] ecgData, long sequence, int[] xData, int[] yData, int[] zData, int ecgSampleRate, int accSampleRate);

}
