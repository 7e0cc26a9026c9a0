/*
 * Shows one service: the ServiceEntity passed under the "model" extra gives a url that is loaded
 * into the browser layout with its controls hidden. Pressing the buy button posts a
 * SentTextMsgEvent whose text is "报名参与服务:" followed by the service name, then opens HomeActivity.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.netstatus.NetUtils;
import com.support.util.widget.BrowserLayout;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ServiceEntity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

/**
 * 服务详情
 */
public class ServiceInfoActivity extends BaseActivity {
    @BindView(com.sun.support.R.id.common_web_browser_layout)
    BrowserLayout common_web_browser_layout;
    /**
     * Set only from the "model" extra; getSerializable returns null when that key is missing, and
     * both initViewsAndEvents and onClick read fields of this object.
     */
    ServiceEntity model;
    @BindView(R.id.bt_buy)
    Button bt_buy;
    @OnClick(R.id.bt_buy)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy:
                // The event is posted before HomeActivity is opened; the -1 is passed as the
                // event's second argument as it stands.
                EventBus.getDefault().post(new SentTextMsgEvent("报名参与服务:"+model.name, -1));
                readyGo(HomeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "服务详情";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launching intent must put a ServiceEntity under "model" for this cast to yield a
        // usable object.
        model = (ServiceEntity) extras.getSerializable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_service_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
         common_web_browser_layout.loadUrl(model.url);
        // Only the page is shown; the browser's own navigation controls are hidden.
        common_web_browser_layout.hideBrowserController();
    }


    @Override
    protected boolean isBindEventBusHere() {
        // This screen only posts events and stays unregistered.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
