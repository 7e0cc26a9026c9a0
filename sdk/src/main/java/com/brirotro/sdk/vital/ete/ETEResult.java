package com.brirotro.sdk.vital.ete;

import java.io.Serializable;

/**
 * Result of the exercise algorithm for one sample: corrected heart rate, artifacts, heart rate
 * range, EPOC and training load and effect.
 */
public class ETEResult implements Serializable {
    public long dataTimeStamp;
    public int ETEcorrectedHr;
    public int ETEartifactPercent;
    public int ETEminimalHr;
    public int ETEmaximalHr;
    public float ETEepoc;
    public float ETEtrainingLoadPeak;
    public float ETEtrainingEffect;
}
