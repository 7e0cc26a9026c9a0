package com.brirotro.sdk.report;

import com.brirotro.sdk.cache.SensorEventCache;
import com.brirotro.sdk.cloud.VitalCenterDC;
import com.brirotro.sdk.model.cloud.CloudEvent;

/**
 * Reports a sensor event besides storing it: it becomes the sensor's last event and reaches the
 * app's subscribers.
 */
public class CloudEventReporter {

    public static void report(String sensorId, CloudEvent event) {
        SensorEventCache.put(sensorId, event);
        VitalCenterDC.postEvent(sensorId, event);
    }
}
