package com.pellavex.heartpro.core.event;

import java.util.List;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * EventBus 事件
 */
public class LoadMsgEvent {
    private String conversation;

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    private int start;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
    private List<BaseMessage> messages;

    public List<BaseMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<BaseMessage> messages) {
        this.messages = messages;
    }
}
