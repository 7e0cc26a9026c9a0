/*
 * Carries a conversation id, a message code and message content as three public strings, in
 * constructor order.
 */
package com.pellavex.heartpro.core.event;

public class SentMsgEvent {

    public String conversationId;
    public String messageCode;
    public String messageContent;

    public SentMsgEvent(String conversationId, String messageCode, String messageContent) {
        this.conversationId = conversationId;
        this.messageCode = messageCode;
        this.messageContent = messageContent;
    }
}
