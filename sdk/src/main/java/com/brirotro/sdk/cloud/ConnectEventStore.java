package com.brirotro.sdk.cloud;

import com.brirotro.sdk.model.cloud.ConnectEvent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connect events not yet sent to the cloud, the latest one per sensor.
 */
public class ConnectEventStore {

    public static final Map<String, ConnectEvent> events = new ConcurrentHashMap<>();
    public static final Map<String, String> projects = new ConcurrentHashMap<>();

    public static void save(String projectId, String sensorId, ConnectEvent event) {
        events.put(sensorId, event);
        if (projectId != null) {
            projects.put(sensorId, projectId);
        }
    }

    public static Set<String> getScanIds() {
        return new HashSet<>(events.keySet());
    }

    public static ConnectEvent getConnectEvent(String sensorId) {
        return events.get(sensorId);
    }

    public static void removeConnectEvent(String sensorId) {
        events.remove(sensorId);
        projects.remove(sensorId);
    }
}
