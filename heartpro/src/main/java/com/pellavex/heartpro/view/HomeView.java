package com.pellavex.heartpro.view;

import com.pellavex.heartpro.base.BaseLazyFragment;

import java.util.List;

/**
 * 管家聊天主页
 */
public interface HomeView {

    void initializeViews(List<BaseLazyFragment> mFragments);
}
