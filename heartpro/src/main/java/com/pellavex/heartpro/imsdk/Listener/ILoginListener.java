package com.pellavex.heartpro.imsdk.Listener;

/**
 *
 *登陆是否成功的监听
 */
public interface ILoginListener {

    //登录成功
    void onSuccess(String msg);
    //登录失败
    void onFailure(String msg);
}
