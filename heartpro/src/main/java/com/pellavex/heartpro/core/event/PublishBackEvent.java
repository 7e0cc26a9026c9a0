/*
 * Reports how publishing one message turned out: the message echo, its conversation and a success
 * flag, all set by the constructor. Getters and setters expose every field, so any receiver
 * holding the same instance can change what later receivers read.
 */
package com.pellavex.heartpro.core.event;

public class PublishBackEvent {
    private String msgECHO;
    private String conversation;
    private boolean success;

    public PublishBackEvent(String msgECHO, String conversation, boolean success) {
        this.msgECHO = msgECHO;
        this.conversation = conversation;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getMsgECHO() {
        return msgECHO;
    }

    public void setMsgECHO(String msgECHO) {
        this.msgECHO = msgECHO;
    }
}
