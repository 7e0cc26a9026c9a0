package com.brirotro.sdk.data.stream.posture;

/**
 * The postures a patch's acc can be calibrated in.
 */
public class PostureCalibrationHelper {

    public enum CalibrationType {
        STAND, LIE
    }
}
