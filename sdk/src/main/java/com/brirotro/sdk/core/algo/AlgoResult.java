/*
 * Holds one result of AlgoDetector.algo in public fields and renders them with toString. The
 * fields are filled either one by one after the no-argument constructor or all at once through the
 * full constructor.
 */
package com.brirotro.sdk.core.algo;

import java.util.Arrays;

public class AlgoResult {

    public int heartRate;
    public int[] rrIntervals;
    public int[] rwlValues;
    public int hrv;
    public int error;
    public int noise;
    public double snr;
    public int posture;
    public float calibrationProgress;
    public int activityScore;
    public int activity;
    public int rr;
    public int avRR;
    public int rrErrorCode;
    public double[] denoiseEcg;


    /**
     * Leaves every field at its default, meaning zero for numbers and null for the three arrays.
     */
    public AlgoResult() {

    }

    @Override
    public String toString() {
        // The labels hr, rri, rwl, calibration_progress and rr_error_code differ from the field
        // names. Arrays.toString prints null for a null array and includes every denoiseEcg
        // sample, so the string grows with that array.
        return "AlgoResult{" +
                "hr=" + heartRate +
                ", rri=" + Arrays.toString(rrIntervals) +
                ", rwl=" + Arrays.toString(rwlValues) +
                ", hrv=" + hrv +
                ", error=" + error +
                ", noise=" + noise +
                ", snr=" + snr +
                ", posture=" + posture +
                ", calibration_progress=" + calibrationProgress +
                ", activityScore=" + activityScore +
                ", activity=" + activity +
                ", rr=" + rr +
                ", avRR=" + avRR +
                ", rr_error_code=" + rrErrorCode +
                ", denoiseEcg=" + Arrays.toString(denoiseEcg) +
                '}';
    }

    /**
     * Takes its parameters in the same order toString prints them. The arrays are stored as given,
     * not copied, so later changes the caller makes to them show through.
     */
    public AlgoResult(int hr, int[] rri, int[] rwl, int hrv, int error, int noise, double snr, int posture, float calibration_progress, int activityScore, int activity, int rr, int avRR, int rr_error_code, double[] denoiseEcg) {
        this.heartRate = hr;
        this.rrIntervals = rri;
        this.rwlValues = rwl;
        this.hrv = hrv;
        this.error = error;
        this.noise = noise;
        this.snr = snr;
        this.posture = posture;
        this.calibrationProgress = calibration_progress;
        this.activityScore = activityScore;
        this.activity = activity;
        this.rr = rr;
        this.avRR = avRR;
        this.rrErrorCode = rr_error_code;
        this.denoiseEcg = denoiseEcg;
    }
}
