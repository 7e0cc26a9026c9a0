package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMTypedMessageHandler. */
public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends AVIMMessageHandler {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
