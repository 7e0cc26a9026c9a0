/*
 * Shows a basal metabolic rate passed in the starting Intent. initViewsAndEvents reads it and
 * initBMR writes the value into a headline and a tip sentence.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class HealthTripBmrActivity extends BaseActivity {
    @BindView(R.id.tv_bmr)
    TextView tv_bmr;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bmr;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Read from the Intent rather than the empty getBundleExtras; a missing "bmr" extra shows
        // as 0.00.
        initBMR(getIntent().getDoubleExtra("bmr",0));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected boolean isBindEventBusHere() {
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
        return "基础代谢";
    }
    void initBMR(double bmr){
        // Both texts round to two decimals in the default locale, so 1523.456 appears as "1523.46"
        // in each; no range checks are made, and negative values are shown as given.
        tv_bmr.setText("你的基础代谢量："+String.format("%.2f",bmr)+"大卡/天");
        tv_tips.setText("每天消耗"+String.format("%.2f",bmr)+"大卡的基础代谢量，您会变的更加健康哦！");
    }
}
