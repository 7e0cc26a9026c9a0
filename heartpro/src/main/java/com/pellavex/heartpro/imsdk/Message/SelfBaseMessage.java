/*
 * Wraps one BaseMessage that is given at construction and can be replaced through the setter; it
 * has no other state or logic.
 */
package com.pellavex.heartpro.imsdk.Message;

/**
 * 自己发出的消息基本类型
 */
public class SelfBaseMessage {
    private BaseMessage baseMessage;

    public SelfBaseMessage(BaseMessage baseMessage){
        this.baseMessage = baseMessage;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }
}
