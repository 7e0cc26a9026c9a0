/*
 * Shows a vertical list of the user's tasks in a RecyclerView whose rows come from
 * TaskRecyclerAdapter. initViewsAndEvents builds the list once. Each onResume asks the adapter to
 * query again and then posts a TaskEvent on EventBus, and onEventMainThread answers any TaskEvent
 * with the same query. The remaining overrides set up the base activity: the list layout, a
 * right-side screen transition and translucent status bars, with no bundle or network handling.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.TaskEvent;
import com.pellavex.heartpro.ui.adapter.TaskRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

/**
 * <b>功能描述：</b>我的任务页面<br>
 */
public class TaskActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Created in initViewsAndEvents and used by onResume and onEventMainThread, so both rely on
     * the views having been set up first.
     */
    TaskRecyclerAdapter mAdapter;


    @Override
    public String getPageName() {
        return "我的任务";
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
        recyclerView= (RecyclerView) findViewById(R.id.list_recyclerView);
        linearLayoutManager=new LinearLayoutManager(App.context, LinearLayoutManager.VERTICAL,false);
        // Lets the layout manager recycle its child views into the pool when the RecyclerView is
        // detached from the window, so they can be reused.
        linearLayoutManager.setRecycleChildrenOnDetach(true); //优化点1:缓存children
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new TaskRecyclerAdapter(context, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * EventBus接收任务事件
     * @param event
     */
    public void onEventMainThread(TaskEvent event) {
        // EventBus calls this on the main thread for each posted TaskEvent, but only while this
        // object is registered with it; the adapter then queries with the same argument onResume
        // uses.
        mAdapter.query(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, then posts TaskEvent so any registered TaskEvent
        // subscriber is notified as well.
        mAdapter.query(true);
        EventBus.getDefault().post(new TaskEvent());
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

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
