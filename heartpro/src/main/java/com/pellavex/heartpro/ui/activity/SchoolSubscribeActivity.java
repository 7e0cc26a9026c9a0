/*
 * Shows the user's subscriptions in a list whose loading is handled by
 * SubscribeSpecialColumnAdapter. initViewsAndEvents styles the list, attaches the adapter and asks
 * it for a first refresh, passing the swipe layout and the empty-state view. Pulling down calls
 * the same refresh again, and reaching the end of the list calls loadMore with the list, so all
 * data work goes through the adapter.
 */
package com.pellavex.heartpro.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.SubscribeSpecialColumnAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

/**
 * 我的订阅
 */
public class SchoolSubscribeActivity extends BaseActivity {
    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    MyListView list_view;
    @BindView(R.id.iv_none)
    View iv_none;
    SubscribeSpecialColumnAdapter subscribeSpecialColumnAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list_view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Draws a one-pixel light grey line between rows.
        list_view.setDivider(new ColorDrawable(Color.parseColor("#f4f4f4")));
        list_view.setDividerHeight(1);
        // 14dp is converted to pixels once and used on all four sides of the list.
        int pad = DimenUtil.dp2px(14.0F);
        list_view.setPadding(pad, pad, pad, pad);
        subscribeSpecialColumnAdapter = new SubscribeSpecialColumnAdapter(context);
        list_view.setAdapter((subscribeSpecialColumnAdapter));
        // The first refresh runs right away, before any pull, so the list fills on open.
        subscribeSpecialColumnAdapter.refresh(swipeRefreshLayout,iv_none);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the opening refresh with the same views.
                subscribeSpecialColumnAdapter.refresh(swipeRefreshLayout, iv_none);
            }
        });
        //加载更多
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Hands the list to the adapter so paging state can be reported back on it.
                subscribeSpecialColumnAdapter.loadMore(list_view);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen neither posts nor receives events.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public String getPageName() {
        return "我的订阅";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }




}
