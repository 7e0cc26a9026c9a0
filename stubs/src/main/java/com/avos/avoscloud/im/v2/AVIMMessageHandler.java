package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMMessageHandler. */
public class AVIMMessageHandler {
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
