/*
 * Screen that loads the shared list layout and shows its page name. Its only setup looks up the
 * RecyclerView by id and builds a vertical, non-reversed LinearLayoutManager from the application
 * context. The remaining overrides match MoneyDetailsActivity: no extras read, a null loading
 * target, isBindEventBusHere false, the RIGHT transition and both translucency flags on. This
 * class declares mAdapter but never assigns it.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.adapter.AddressRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class MyServiceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    AddressRecyclerAdapter mAdapter;


    @Override
    public String getPageName() {
        return "我的服务";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The view is looked up by hand instead of through @BindView, so the list_recyclerView id
        // must exist in activity_list or the cast receives null.
        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerView);
        // Uses App.context rather than the activity. The false argument keeps items in normal,
        // non-reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context,LinearLayoutManager.VERTICAL,false);
        // With this flag, the layout manager recycles its child views into the pool when the
        // RecyclerView is detached from the window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class and adds no resume work.
        super.onResume();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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

    /**
     * 开启子类沉浸式
     * 需要就重写
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * 开启子类状态栏
     * 需要就重写
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
