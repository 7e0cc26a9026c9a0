/*
 * Carries a message string and an int removePosition, both set by the constructor.
 */
package com.pellavex.heartpro.core.event;

public class SentTextMsgEvent {
    public String msg;
    public int removePosition;

    public SentTextMsgEvent(String msg, int removePosition) {
        this.msg = msg;
        this.removePosition = removePosition;
    }
}
