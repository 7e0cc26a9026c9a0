/*
 * Decides whether an event counts as repeated from its time and the time of the event before it,
 * and keeps a stored time between calls.
 */
package com.brirotro.sdk.validation;

import com.brirotro.sdk.common.utils.log.LogUtils;

public class RepeatedEventChecker {

    public Long previousTime = null;

    public boolean isRepeatedEvent(long curTime, long preTime) {
        long passedTime = curTime - preTime;
        // Gaps under 1500 ms give false and gaps of 2500 ms or more give true, so only gaps of
        // 1500 to 2499 ms reach the stored-time check.
        if (passedTime < 1500) {
            return false;
        } else if (passedTime < 500) {
            return true;
        } else if (passedTime >= 2500) {
            return true;
        } else {
            // Only the first middle-band call stores preTime and returns false; e.g. preTime 1000
            // and curTime 3000 give a 2000 ms gap.
            if (previousTime == null) {
                previousTime = preTime;
                return false;
            }
            long diff = curTime - previousTime;
            previousTime = preTime;
            if (diff < 31000) {
                LogUtils.w("PackageValidator: Two consecutive occurrences within 60s, preTime = " + preTime + ", curTime = " + curTime + ", preDisContiniousTime = " + previousTime);
                return true;
            }
            return false;
        }
    }
}
