/*
 * Bundles a long timestamp with four ints, hrValue, arrValue, power and leadStatus. Each is copied
 * from the constructor into a public field.
 */
package com.pellavex.heartpro.core.event;

public class HrEvent {

    public long timestamp;
    public int hrValue;
    public int arrValue;

    public int power;
    public int leadStatus;

    public HrEvent(long timestamp, int hrValue, int arrValue, int power, int leadStatus) {
        this.timestamp = timestamp;
        this.hrValue = hrValue;
        this.arrValue = arrValue;
        this.power = power;
        this.leadStatus = leadStatus;
    }
}
