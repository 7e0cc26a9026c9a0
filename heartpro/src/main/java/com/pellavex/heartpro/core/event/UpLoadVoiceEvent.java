/*
 * Event holder carrying one voice BaseMessage, filled through its setter and read by subscribers.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

public class UpLoadVoiceEvent {
    private BaseMessage voiceMsg;

    public BaseMessage getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(BaseMessage voiceMsg) {
        this.voiceMsg = voiceMsg;
    }
}
