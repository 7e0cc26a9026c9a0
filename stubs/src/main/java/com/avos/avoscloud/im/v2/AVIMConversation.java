package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.List;

import standin.heartpro.LeanCloudApi;

/** Stand-in for LeanCloud IM's AVIMConversation: sending stores the message in the in-memory LeanCloud, which delivers it. */
public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() { return conversationId; }

    public void sendMessage(final AVIMMessage message, int flag, final AVIMConversationCallback callback) {
        message.setConversationId(conversationId);
        message.setFrom(client.getClientId());
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        AVIMException error = null;
        try {
            if (!client.open) throw new AVIMException("client " + client.getClientId() + " is not open");
            if (message instanceof AVIMFileMessage) ((AVIMFileMessage) message).upload();
            LeanCloudApi.Stored s = LeanCloudApi.send(conversationId, client.getClientId(), message.getContent());
            message.setMessageId(s.msgId);
            message.setTimestamp(s.timestamp);
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        } catch (Exception e) {
            error = e instanceof AVIMException ? (AVIMException) e : new AVIMException(e.toString());
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        final AVIMException e = error;
        LeanCloudApi.post(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.done(e);
            }
        });
    }

    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> list = new ArrayList<>();
        for (LeanCloudApi.Stored s : LeanCloudApi.logs(conversationId, limit, 0)) {
            AVIMTypedMessage m = typed(s.content);
            m.setConversationId(conversationId);
            m.setFrom(s.from);
            m.setMessageId(s.msgId);
            m.setTimestamp(s.timestamp);
            m.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            list.add(0, m);
        }
        LeanCloudApi.post(new Runnable() {
            @Override public void run() {
                callback.done(list, null);
            }
        });
    }

    /** The typed message class of a stored content, by its _lctype. */
    static AVIMTypedMessage typed(String content) {
        AVIMTypedMessage m;
        switch (JSON.parseObject(content).getIntValue("_lctype")) {
            case -1: m = new AVIMTextMessage(); break;
            case -2: m = new AVIMImageMessage(); break;
            case -3: m = new AVIMAudioMessage(); break;
            case -5: m = new AVIMLocationMessage(); break;
            default: m = new AVIMTypedMessage();
        }
        m.setContent(content);
        return m;
    }
}
