/*
 * Has no explicit constructor, so videoMsg stays null until setVideoMsg assigns a message.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

public class UpLoadVideoEvent {
    private BaseMessage videoMsg;

    public BaseMessage getVideoMsg() {
        return videoMsg;
    }

    public void setVideoMsg(BaseMessage videoMsg) {
        this.videoMsg = videoMsg;
    }
}
