/*
 * Lists invited friends on two levels. Opened without a model, it shows a top-level list titled D1
 * or D2 according to the d2 flag. Tapping a row in the D1 list reopens this activity with that
 * row's entity as the model, which adds a header naming the inviter and makes the rows inert.
 * D1Adapter does the loading: refresh runs at start and on pull-to-refresh, and loadMore runs when
 * the list asks for more.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.XSwipeRefreshLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.D1Entity;
import com.pellavex.heartpro.core.widgets.MyListView;
import com.pellavex.heartpro.ui.adapter.D1Adapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class D1ListActivity extends BaseActivity {


    @BindView(R.id.list_view)
    MyListView list_view;
    @BindView(R.id.swipe)
    XSwipeRefreshLayout swipeRefreshLayout;
    D1Adapter mAdapter;

    D1Entity model;
    boolean d2;

    @Override
    protected void getBundleExtras(Bundle extras) {
        model = (D1Entity) extras.getSerializable("model");
        // d2 defaults to false when the extra is absent, which gives the D1 title and clickable
        // rows.
        d2 = extras.getBoolean("d2", false);
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list_view;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        if (model != null) {
            // The header is built only on the second level, where model names the friend whose
            // invitees are listed, and it is added before setAdapter.
            View view = LayoutInflater.from(context).inflate(R.layout.item_friend_d1_header, null);
            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            TextView tv_fullname = (TextView) view.findViewById(R.id.tv_fullname);
            tv_fullname.setText(model.account + " 邀请的好友");
            if (!StringUtils.isEmpty(model.headImage)) {
                ImageLoader.getInstance().displayImage(
                        model.headImage,
                        iv_head);
            }
            list_view.addHeaderView(view);
        }
        mAdapter = new D1Adapter(this, model, d2);
        list_view.setAdapter(mAdapter);
        // The swipe layout is passed in so the adapter can end the refresh indicator, here and on
        // each pull-to-refresh below.
        mAdapter.refresh(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh(swipeRefreshLayout);
            }
        });
        list_view.setOnLoadMoreListener(new MyListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mAdapter.loadMore(list_view);
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the top-level D1 list navigates. The header exists only when model is
                // non-null, and this branch runs only when model is null, so no header row shifts
                // the position. For example, tapping the third row passes getItem(2).
                if (model == null&&!d2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", mAdapter.getItem(position));
                    readyGo(D1ListActivity.class, bundle);
                }
            }
        });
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
    public String getPageName() {
        return d2 ? "D2好友" : "D1好友";
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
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
