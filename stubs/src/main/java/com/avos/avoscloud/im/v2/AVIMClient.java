package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.heartpro.LeanCloudApi;

/**
 * Stand-in for LeanCloud IM's AVIMClient: one per client id, talking to the in-memory LeanCloud of this process.
 * An open client receives the messages sent to its conversations through the registered message handlers.
 */
public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new ConcurrentHashMap<>();
    private final String clientId;
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        AVIMClient c = clients.get(clientId);
        if (c == null) {
            c = new AVIMClient(clientId);
            clients.put(clientId, c);
        }
        return c;
    }

    public String getClientId() { return clientId; }

    public boolean isOpen() { return open; }

    public void open(final AVIMClientCallback callback) {
        open = true;
        LeanCloudApi.post(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.done(AVIMClient.this, null);
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        open = false;
        LeanCloudApi.post(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }

    /** A message stored by the service reaches every other open member of its conversation. */
    public static void deliver(String conversationId, String from, String messageId, long timestamp, String content) {
        for (String member : LeanCloudApi.members(conversationId)) {
            final AVIMClient c = clients.get(member);
            if (c == null || !c.open || member.equals(from)) continue;
            final AVIMTypedMessage m = AVIMConversation.typed(content);
            m.setConversationId(conversationId);
            m.setFrom(from);
            m.setMessageId(messageId);
            m.setTimestamp(timestamp);
            m.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            final AVIMConversation conv = c.getConversation(conversationId);
            LeanCloudApi.post(new Runnable() {
                @Override public void run() {
                    for (AVIMTypedMessageHandler<AVIMTypedMessage> h : AVIMMessageManager.handlers) {
                        h.onMessage(m, conv, c);
                    }
                }
            });
        }
    }
}
