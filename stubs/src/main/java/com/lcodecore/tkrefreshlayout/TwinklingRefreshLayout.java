package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for lcodecore's TwinklingRefreshLayout: a frame whose refresh and load-more are started by code. */
public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true, refreshing, loading;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnRefreshListener(RefreshListenerAdapter listener) { this.listener = listener; }

    public void setEnableLoadmore(boolean enable) { enableLoadmore = enable; }

    public void startRefresh() {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore) return;
        loading = true;
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() { refreshing = false; }

    public void finishLoadmore() { loading = false; }
}
