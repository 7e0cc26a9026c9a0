/*
 * Shows the comments of one special column in a paged list and lets the user comment on any of
 * them. CommentAdapter does the loading. initViewsAndEvents calls its refresh once at start, again
 * on pull-to-refresh and after a popup comment succeeds, and calls loadMore when the list reports
 * its end. Tapping a row opens a PopComment for that CommentEntity at the bottom of the window.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.lnyp.pswkeyboard.widget.PopComment;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.CommentEntity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.CommentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {
    CommentAdapter mAdapter;
    /**
     * Read from the "specialColumnNo" extra. It must be set before initViewsAndEvents, which
     * passes it to the adapter and to every PopComment.
     */
    String specialColumnNo;

    /**
     * The fields are package-private, so CommentActivity$$ViewBinder in the same package can
     * assign them.
     */
    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    MyListView list_view;

    @Override
    protected void getBundleExtras(Bundle extras) {
        specialColumnNo = extras.getString("specialColumnNo");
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
        // The adapter starts with an empty list; rows arrive only through refresh and loadMore.
        mAdapter = new CommentAdapter(context, new ArrayList<CommentEntity>(), specialColumnNo);

        list_view.setAdapter(mAdapter);
        // The first load happens here, without waiting for a pull gesture.
        mAdapter.refresh(swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh(swipeRefreshLayout);
            }
        });

        //list分页加载
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mAdapter.loadMore(list_view);
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position is used directly as the adapter index. The entity is handed
                // to the popup together with specialColumnNo.
                CommentEntity commentEntity = mAdapter.getItem(position);
                // Each tap creates a new popup and overwrites popComment. The success callback
                // reloads the list through refresh so the posted comment can show up.
                popComment = new PopComment(CommentActivity.this, commentEntity, specialColumnNo, new PopComment.Callback() {
                    @Override
                    public void onSuccess() {
                        //评论成功之后重新拉数据
                        mAdapter.refresh(swipeRefreshLayout);
                    }
                });
                // Anchored to the decor view, so the popup sits at the bottom centre of the whole
                // window with no offset.
                popComment.showAtLocation(CommentActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }
    /**
     * Holds only the most recently opened popup.
     */
    PopComment popComment;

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
    public String getPageName() {
        return "全部评论";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
