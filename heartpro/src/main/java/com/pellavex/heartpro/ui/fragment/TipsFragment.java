package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.ui.activity.TipsEditActivity;
import com.pellavex.heartpro.ui.adapter.TipsRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;

/**
 * 提醒列表，点击一条打开编辑页面
 */
public class TipsFragment extends BaseFragment {
    TipsRecyclerAdapter mAdapter;

    public static TipsFragment newInstance(String title, String url) {
        TipsFragment fragment = new TipsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TipsRecyclerAdapter(context, recyclerView);
        mAdapter.setOnItemClickListener(new TipsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AddressEntity.DataEntity o, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", o);
                readyGo(TipsEditActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.query(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return getArguments().getString("title");
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
