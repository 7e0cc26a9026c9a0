package com.brirotro.sdk.cache;

import com.brirotro.sdk.model.cloud.CloudEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last event of each sensor.
 */
public class SensorEventCache {

    public static final Map<String, CloudEvent> events = new ConcurrentHashMap<>();

    public static void put(String sensorId, CloudEvent event) {
        if (sensorId != null && event != null) {
            events.put(sensorId, event);
        }
    }

    public static CloudEvent get(String sensorId) {
        return events.get(sensorId);
    }
}
