package com.pellavex.heartpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.ui.adapter.VideoChannelAdapter;
import com.pellavex.heartpro.ui.base.BaseFragment;

/**
 * 视频专辑的节目（VideoChannelAdapter），size 限制显示的条数
 */
public class VideoChannelFragment extends BaseFragment {
    HealthFmEntity model;
    String liveNo;
    int size;

    public static VideoChannelFragment newInstance(HealthFmEntity model, String liveNo, int size) {
        VideoChannelFragment fragment = new VideoChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        args.putString("liveNo", liveNo);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        model = (HealthFmEntity) getArguments().getSerializable("model");
        liveNo = getArguments().getString("liveNo");
        size = getArguments().getInt("size");
        VideoChannelAdapter adapter = new VideoChannelAdapter(context, model);
        ((ListView) getView().findViewById(R.id.list_view)).setAdapter(adapter);
        adapter.refresh(liveNo);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list_view;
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
        return "视频节目";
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
