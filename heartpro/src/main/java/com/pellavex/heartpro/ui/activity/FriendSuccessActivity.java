/*
 * Shows a confirmation screen after a relative-linking step. The integer extra flag picks either a
 * success message or an invitation-sent message. The next button finishes the linking screens
 * recorded in the app and switches home to its first tab through EventBus; for flag 1 it also
 * marks the device index screen to show relatives. The back icon only closes this screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sun.support.R;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class FriendSuccessActivity extends BaseActivity {
    @BindView(com.jalnovel.pellavex.R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * Read from the extras under "flag". A value of 1 means success; any other value, including
     * the default 0 when the extra is absent, means the invitation case.
     */
    int flag;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (null != extras) {


            flag = extras.getInt("flag",0);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.jalnovel.pellavex.R.layout.activity_friend_success;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if(flag==1){
            tv_tips.setText("开通成功！");
            btn_next.setText("好的，看看我关联的亲友");
        }else {
            tv_tips.setText("邀请已发送");
            btn_next.setText("好的，返回首页");
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false because this screen only posts events and handles none.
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

    @Override
    public String getPageName() {
        return "开通亲友联动";
    }
    @OnClick({R.id.iv_back,R.id.btn_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // Every activity held in the app's friendActivityList is finished before this one,
                // so the whole linking flow closes at once. The list may be null, hence the check.
                if(null!=App.getInstance().friendActivityList){
                    for(Activity friendAc:App.getInstance().friendActivityList){
                        friendAc.finish();
                    }
                }

                finish();
                EventBus.getDefault().post(
                        new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                // Only the success case sets the static DeviceIndexActivity.showFriend; nothing in
                // this screen resets it.
                if(flag==1){
                    DeviceIndexActivity.showFriend=true;
                }

                break;
        }
    }
}
