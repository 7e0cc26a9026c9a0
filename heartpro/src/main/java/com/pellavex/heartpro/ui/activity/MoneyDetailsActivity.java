/*
 * Screen holding a swipe-to-refresh list whose rows come from MoneyDetailsAdapter. Base-class
 * hooks supply the layout, the RIGHT transition and both translucency flags. initViewsAndEvents
 * uses the three @BindView fields, so they must be bound before it runs. It creates the adapter,
 * attaches it to the list and starts a first refresh. A pull gesture repeats that refresh, and
 * reaching the list end asks the adapter to load more.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.MoneyDetailsAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class MoneyDetailsActivity extends BaseActivity {

    //下拉刷新
    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    MyListView list_view;
    @BindView(R.id.iv_none)
    ImageView iv_none;
    MoneyDetailsAdapter mAdapter;

    @Override
    public String getPageName() {
        return "钱包明细";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_details;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // The activity itself is passed to the adapter as its context.
        mAdapter = new MoneyDetailsAdapter(MoneyDetailsActivity.this);
        // The adapter is set before the first refresh, so it is already the list's data source
        // when refresh runs.
        list_view.setAdapter(mAdapter);
        // The first load runs at once, without waiting for a pull gesture. The swipe layout, list
        // and iv_none are handed over so the adapter can update them itself.
        mAdapter.refresh(swipeRefreshLayout, list_view, iv_none);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the same call as the initial load, with the same three
                // views, so both paths behave identically.
                mAdapter.refresh(swipeRefreshLayout, list_view, iv_none);
            }
        });
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging needs only the list, unlike refresh, which also receives the swipe layout
                // and iv_none.
                mAdapter.loadMore(list_view);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Paired with toggleOverridePendingTransition returning true. RIGHT is the mode this
        // screen asks for.
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * 开启子类沉浸式
     * 需要就重写
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * 开启子类状态栏
     * 需要就重写
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

}
