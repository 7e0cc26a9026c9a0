/*
 * Event wrapping the voice BaseMessage passed at construction; the setter may replace it before
 * subscribers read it.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

public class VoiceClickEvent {

    private BaseMessage voiceMsg;

    public VoiceClickEvent(BaseMessage msg){
        this.voiceMsg = msg;
    }

    public BaseMessage getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(BaseMessage voiceMsg) {
        this.voiceMsg = voiceMsg;
    }
}
