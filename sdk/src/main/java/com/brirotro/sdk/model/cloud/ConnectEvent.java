package com.brirotro.sdk.model.cloud;

import java.io.Serializable;

/**
 * A sensor's connection as the cloud keeps it: the sensor, its kind, the phone's time zone, the
 * app's ids and the time it connected.
 */
public class ConnectEvent implements Serializable {

    public String sensorId;
    public String deviceType;
    public int timezone;
    public String timezoneName;
    public String id;
    public String tokenRequestId;
    public long connectTime;

    public ConnectEvent(String sensorId, String deviceType, int timezone, String timezoneName, String id, String tokenRequestId, long connectTime) {
        this.sensorId = sensorId;
        this.deviceType = deviceType;
        this.timezone = timezone;
        this.timezoneName = timezoneName;
        this.id = id;
        this.tokenRequestId = tokenRequestId;
        this.connectTime = connectTime;
    }

    public String getSensorId() {
        return sensorId;
    }
}
