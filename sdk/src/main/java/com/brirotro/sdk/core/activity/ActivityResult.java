package com.brirotro.sdk.core.activity;

/**
 * Result of one activity detection over a window of acc samples: a score and whether it counts as
 * active.
 */
public class ActivityResult {
    public double score;
    public boolean active;

    public ActivityResult() {
    }

    public ActivityResult(double score, boolean active) {
        this.score = score;
        this.active = active;
    }
}
