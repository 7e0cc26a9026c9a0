/*
 * Callbacks for a RecyclerView's scroll-state changes and its scroll offsets dx and dy.
 */
package com.support.util.SwipeRefreshRecyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
