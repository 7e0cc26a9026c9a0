package com.pellavex.heartpro.core.event;

/**
 * 聊天连接状态变化：1 已连接，0 连接中，-1 断开
 */
public class ReConnectEvent {
    public int status;

    public ReConnectEvent(int status) {
        this.status = status;
    }
}
