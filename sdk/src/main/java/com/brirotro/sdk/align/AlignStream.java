package com.brirotro.sdk.align;

import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.sample2.VitalSampleProcessor;

/**
 * The real-time chain's alignment step: the same as the flash chain's VitalSampleProcessor.
 */
public class AlignStream extends VitalSampleProcessor {

    public AlignStream(Device device, boolean flash) {
        super(device, flash);
    }
}
