package com.pellavex.heartpro.imsdk.Listener;

/**
 *
 *重连是否成功的监听
 */
public interface IReconnectListener {

    //重连成功
    void onSuccess();
    //重连失败
    void onFailure(Exception ex);
}
