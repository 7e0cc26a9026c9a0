/*
 * Bundles hrValue, arrValue, step and leadStatus from the constructor; arrValue is a String here,
 * whereas HrEvent holds it as an int.
 */
package com.pellavex.heartpro.core.event;

public class FriendHrEvent {

    public int hrValue;
    public String arrValue;

    public int step;
    public int leadStatus;

    public FriendHrEvent(int hrValue, String arrValue, int step, int leadStatus) {
        this.hrValue = hrValue;
        this.arrValue = arrValue;
        this.step = step;
        this.leadStatus = leadStatus;
    }
}
