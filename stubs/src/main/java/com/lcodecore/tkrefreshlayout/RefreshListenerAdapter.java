package com.lcodecore.tkrefreshlayout;

/** Stand-in for lcodecore's TwinklingRefreshLayout listener. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) { }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) { }
}
