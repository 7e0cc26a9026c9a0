package com.pellavex.heartpro.core.event;

import java.util.List;
import com.pellavex.heartpro.bean.PhoneContactEntity;

/**
 * EventBus 事件
 */
public class LoadVideoPhoneMsgEvent {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
    private int start;

    public void setStart(int start) {
        this.start = start;
    }
    private List<PhoneContactEntity> messages;

    public List<PhoneContactEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<PhoneContactEntity> messages) {
        this.messages = messages;
    }
}
