/*
 * Carries a user id, a time, hardware and software version strings and an int status. All are
 * passed to the single constructor and kept as public, writable fields.
 */
package com.pellavex.heartpro.core.event;

public class DeviceInfoEvent {
    public String userId;
    public String time;
    public String hardwareVersion;
    public String softwareVersion;
    public int status;

    public DeviceInfoEvent(String userId,String time,String hardwareVersion,String softwareVersion,int status){
        this.userId = userId;
        this.time = time;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.status = status;
    }
}
