package com.pellavex.heartpro.view;

/**
 * 管家聊天主页
 */
public interface HomeView {
}
