/*
 * Declares two callbacks taking the RecyclerView: one for reaching the bottom and one for the top
 * while scrolling is idle.
 */
package com.support.util.SwipeRefreshRecyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollLocationListener {
    /**
     * 到达底部
     */
    void onBottomWhenScrollIdle(RecyclerView recyclerView);

    void onTopWhenScrollIdle(RecyclerView recyclerView);
}
