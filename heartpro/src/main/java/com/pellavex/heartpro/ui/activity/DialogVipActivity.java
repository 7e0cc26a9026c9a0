package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;

/**
 * 提示开通会员，确定后打开会员权益
 */
public class DialogVipActivity extends BaseActivity {
    @Override
    protected void initViewsAndEvents() {
        ((TextView) findViewById(R.id.tv_content)).setText("该服务为会员专享，开通会员后即可使用");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(VipQyActivity.class);
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dialog_vip;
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
        return "开通会员";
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
