package com.pellavex.heartpro.view;

/**
 * 账号界面
 */
public interface AccountView {
}
