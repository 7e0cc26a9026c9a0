package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMMessage: content is the message's JSON as the service stores it. */
public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusReceipt, AVIMMessageStatusFailed
    }

    protected String content, conversationId, from, messageId;
    protected long timestamp;
    protected AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getConversationId() { return conversationId; }

    public void setConversationId(String conversationId) { this.conversationId = conversationId; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public AVIMMessageStatus getMessageStatus() { return status; }

    public void setMessageStatus(AVIMMessageStatus status) { this.status = status; }
}
