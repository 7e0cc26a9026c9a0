package com.pellavex.heartpro.core.event;

/**
 * EventBus 事件
 */
public class UpDataMessageIdEvent {
    private String id;

    public String getId() {
        return id;
    }
    private String msgECHO;

    public String getMsgECHO() {
        return msgECHO;
    }
    private String conversation;

    public String getConversation() {
        return conversation;
    }
}
