package com.brirotro.sdk.data.stream.activity;

import com.brirotro.sdk.model.Motion;
import com.brirotro.sdk.model.SampleData;

/**
 * Tells a sample as active when its acc magnitude varies by more than a tenth of its mean, the
 * first sample after clear included.
 */
public class ActivityHandler {

    public static final double THRESHOLD = 0.1;

    public boolean detectActivity(SampleData data) {
        Motion[] acc = data.getACC();
        if (acc == null || acc.length == 0) {
            return false;
        }
        double min = Double.MAX_VALUE;
        double max = 0;
        double sum = 0;
        for (Motion motion : acc) {
            double magnitude = Math.sqrt((double) motion.getX() * motion.getX()
                    + (double) motion.getY() * motion.getY() + (double) motion.getZ() * motion.getZ());
            min = Math.min(min, magnitude);
            max = Math.max(max, magnitude);
            sum += magnitude;
        }
        double mean = sum / acc.length;
        return mean > 0 && (max - min) / mean > THRESHOLD;
    }

    public void clear() {
    }
}
