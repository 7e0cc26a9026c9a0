package com.pellavex.heartpro.view;

import com.pellavex.heartpro.imsdk.Message.BaseMessage;

import java.util.List;

/**
 * 聊天界面
 */
public interface ChatView {

    void addMessage(BaseMessage message);

    void setEditTextNull();

    void showToast(String msg);

    void showProgress();

    void hideProgress();

    void showLocalMessage(List<BaseMessage> messageList);

    void showLoadFailMsg();

    void notifyDataSetChanged();
}
