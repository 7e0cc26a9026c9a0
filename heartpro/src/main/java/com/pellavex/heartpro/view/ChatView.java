package com.pellavex.heartpro.view;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

/**
 * 聊天界面
 */
public interface ChatView {

    void addMessage(BaseMessage message);

    void setEditTextNull();

    void showToast(String msg);
}
