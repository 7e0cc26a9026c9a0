package com.brirotro.sdk.cloud;

import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.model.cloud.CloudEvent;

/**
 * Hands a sensor's connection events to the app: each is posted on the event bus as a
 * SensorEvent.
 */
public class VitalCenterDC {

    public static void postEvent(String sensorId, CloudEvent event) {
        EventBusHelper.getDefault().post(new SensorEvent(sensorId, event));
    }

    public static class SensorEvent {
        public String sensorId;
        public CloudEvent event;

        public SensorEvent(String sensorId, CloudEvent event) {
            this.sensorId = sensorId;
            this.event = event;
        }
    }
}
