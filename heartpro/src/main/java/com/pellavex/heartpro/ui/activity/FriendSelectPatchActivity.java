package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.RelativeEntity;
import com.pellavex.heartpro.core.event.FriendMainReloadEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendCheroFragment;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.support.util.netstatus.NetUtils;
import de.greenrobot.event.EventBus;

/**
 * 亲友有两种设备时，选择看哪一种的监测
 */
public class FriendSelectPatchActivity extends BaseActivity {
    RelativeEntity model;

    @Override
    protected void getBundleExtras(Bundle extras) {
        model = (RelativeEntity) extras.getSerializable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        findViewById(R.id.ll_mindray).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeFriendFragment.relativeEntity = model;
                PatchMainFriendActivity.type = "Mindray";
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[7]));
                EventBus.getDefault().post(new FriendMainReloadEvent());
            }
        });
        findViewById(R.id.ll_chero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeFriendCheroFragment.relativeEntity = model;
                PatchMainFriendActivity.type = "Chero";
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[7]));
                EventBus.getDefault().post(new FriendMainReloadEvent());
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_friend_select_patch;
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
        return "选择亲友设备";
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
