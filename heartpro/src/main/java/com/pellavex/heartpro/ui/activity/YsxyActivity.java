package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;

import butterknife.BindView;

/**
 * 隐私协议
 */
public class YsxyActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void initViewsAndEvents() {
        tv_content.setText(R.string.ysxy_content);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ysxy;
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
        return "隐私协议";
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
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }
}
