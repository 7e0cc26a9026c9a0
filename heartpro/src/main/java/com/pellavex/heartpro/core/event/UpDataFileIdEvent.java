/*
 * Wraps one BaseMessage given to the constructor; the reference itself is stored, and
 * setBaseMessage can replace it.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

public class UpDataFileIdEvent {
    private BaseMessage baseMessage;

    public UpDataFileIdEvent(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }
}
