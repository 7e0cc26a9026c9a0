package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * 一条聊天消息准备好发送（媒体已上传）
 */
public class SendMsgEvent {
    private BaseMessage message;

    public SendMsgEvent(BaseMessage message) {
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
