package com.pellavex.heartpro.core.event;

/**
 * 服务器确认了自己发出的消息：按 echo 找到本地消息，换成服务器的 id
 */
public class UpDataMessageIdEvent {
    private String msgECHO;
    private String conversation;
    private String id;

    public UpDataMessageIdEvent(String msgECHO, String conversation, String id) {
        this.msgECHO = msgECHO;
        this.conversation = conversation;
        this.id = id;
    }

    public String getMsgECHO() {
        return msgECHO;
    }

    public String getConversation() {
        return conversation;
    }

    public String getId() {
        return id;
    }
}
