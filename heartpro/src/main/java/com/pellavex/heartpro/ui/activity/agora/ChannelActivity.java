package com.pellavex.heartpro.ui.activity.agora;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.netstatus.NetUtils;

/**
 * 视频通话（发起方 INVITER）：显示对方，挂断结束
 */
public class ChannelActivity extends BaseActivity {
    public static final int INVITER = 257;

    @Override
    protected void initViewsAndEvents() {
        String name = getIntent().getStringExtra("EXTRA_RECEIVER_NAME");
        ((TextView) findViewById(R.id.tv_name)).setText(name == null ? getIntent().getStringExtra("EXTRA_RECEIVER_PHONE") : name);
        ((TextView) findViewById(R.id.tv_state)).setText(getIntent().getIntExtra("EXTRA_CALLING_TYPE", INVITER) == INVITER ? "正在呼叫..." : "邀请你视频通话");
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.activity_channel;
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
        return "视频通话";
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
