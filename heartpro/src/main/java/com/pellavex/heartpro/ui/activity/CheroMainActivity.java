package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeCheroFragment;
import com.pellavex.heartpro.ui.fragment.ReportCheroFragment;
import com.pellavex.heartpro.ui.fragment.SportCheroFragment;
import com.pellavex.heartpro.ui.fragment.TrendCheroFragment;
import com.support.util.netstatus.NetUtils;

/**
 * 智柔贴片的监测主页：实时、趋势、运动、报告四页
 */
public class CheroMainActivity extends BaseActivity {
    @Override
    protected void initViewsAndEvents() {
        TabLayout tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
        String phone = UserData.getInstance(context).getConversationId();
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.addItem("实时", RealTimeCheroFragment.newInstance());
        tabFragmentAdapter.addItem("趋势", TrendCheroFragment.newInstance(phone));
        tabFragmentAdapter.addItem("运动", SportCheroFragment.newInstance(phone));
        tabFragmentAdapter.addItem("报告", ReportCheroFragment.newInstance(phone));
        view_pager.setAdapter(tabFragmentAdapter);
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(view_pager);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_patch_main;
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
        return "智柔监测主页";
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
