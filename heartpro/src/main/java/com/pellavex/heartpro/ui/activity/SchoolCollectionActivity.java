package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.base.BaseActivity;
import android.support.v4.view.ViewPager;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.fragment.SchoolCollectionFragment;
import com.support.util.netstatus.NetUtils;

/**
 * 学院里收藏的专栏和资源（SchoolCollectionFragment）
 */
public class SchoolCollectionActivity extends BaseActivity {
    @Override
    protected void initViewsAndEvents() {
        TabLayout tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addItem("专栏", SchoolCollectionFragment.newInstance("specialColumn"));
        adapter.addItem("资源", SchoolCollectionFragment.newInstance("resource"));
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tab_pager;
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
        return "学院收藏";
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
