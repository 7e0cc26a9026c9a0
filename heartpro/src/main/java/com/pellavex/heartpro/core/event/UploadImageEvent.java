package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * EventBus 事件
 */
public class UploadImageEvent {
    private BaseMessage imageMsg;

    public BaseMessage getImageMsg() {
        return imageMsg;
    }

    public void setImageMsg(BaseMessage imageMsg) {
        this.imageMsg = imageMsg;
    }
}
