package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * 收到一条聊天消息
 */
public class ReceiveMsgEvent {
    private BaseMessage message;

    public ReceiveMsgEvent(BaseMessage message) {
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
