package com.pellavex.heartpro.imsdk.Listener;

/**
 * 连接情况监听
 *
 */
public interface IConnectListener {

    /**
     * 连接成功
     *
     * @param object
     */
    void onSuccess(Object object);
    /**
     * 连接断开
     *
     * @param code
     * @param reason
     * @param remote
     */
    void onClose(int code, String reason, boolean remote);
    /**
     * 连接错误
     *
     * @param excp
     */
    void onError(Exception excp);
}
