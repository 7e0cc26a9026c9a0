package com.support.util.MyRecyclerView.util;

/**
 * 列表滑动：到底加载更多、向上、向下
 */
public interface RecyclerAdapterListener {

    void onLoadMore();

    void onScrollUp();

    void onScrollDown();
}
