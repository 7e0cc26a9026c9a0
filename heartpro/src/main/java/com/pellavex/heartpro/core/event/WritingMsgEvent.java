package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * 对方正在输入
 */
public class WritingMsgEvent {
    private BaseMessage message;

    public WritingMsgEvent(BaseMessage message) {
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
