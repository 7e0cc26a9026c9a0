package com.pellavex.heartpro.ui.fragment;

import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.ui.activity.HomeActivity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import de.greenrobot.event.EventBus;

/**
 * 选择要连接的设备：小白贴或智柔贴片，跳到对应的连接页
 */
public class SelectDeviceFragment extends BaseFragment {
    public static SelectDeviceFragment newInstance() {
        return new SelectDeviceFragment();
    }

    @Override
    protected void initViewsAndEvents() {
        getView().findViewById(R.id.ll_mairui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[1]));
            }
        });
        getView().findViewById(R.id.ll_chero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[9]));
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_select_device;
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
        return "选择设备";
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
