/*
 * No-op IReconnectListener; both callbacks do nothing.
 */
package com.pellavex.heartpro.imsdk.Listener;

/**
 * 重连是否成功监听
 *
 */
public class ReconnectListener implements IReconnectListener {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception ex) {
    }
}
