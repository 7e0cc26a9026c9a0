package com.pellavex.heartpro.imsdk.Listener;

/**
 *
 *返回数据处理
 */
public interface IMessageListener {
    /**
     * 发送失败
     */
    void onSendFailure(Object object);

    /**
     * 接收到消息
     */
    void onMessage(String s);
}
