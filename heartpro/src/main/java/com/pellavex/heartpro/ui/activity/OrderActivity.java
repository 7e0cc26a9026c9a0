package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.OrderFragment;
import com.support.util.netstatus.NetUtils;

/**
 * 我的订单（OrderFragment）
 */
public class OrderActivity extends BaseActivity {
    public static OrderActivity instance;

    @Override
    protected void initViewsAndEvents() {
        instance = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OrderFragment.newInstance(null)).commit();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fragment;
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
        return "我的订单";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
}
