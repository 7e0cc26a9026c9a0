/*
 * Bundles an int hrValue, a String arrValue and an int step, each copied from the constructor.
 */
package com.pellavex.heartpro.core.event;

public class CheroFriendHrEvent {

    public int hrValue;
    public String arrValue;
    public int step;

    public CheroFriendHrEvent(int hrValue, String arrValue,int step) {
        this.hrValue = hrValue;
        this.arrValue = arrValue;
        this.step = step;
    }
}
