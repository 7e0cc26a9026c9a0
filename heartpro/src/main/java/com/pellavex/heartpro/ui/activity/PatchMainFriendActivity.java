/*
 * Shows the same four-tab monitoring screen for a relative's data and picks between two fragment
 * families using the static type flag. initViewsAndEvents reads the relative's phone from a static
 * relativeEntity on the matching real-time fragment class and passes it to the trend, sport and
 * report pages. It then wires the pager, tab strip and indicator, with tabChange animating between
 * one-based slots. A FriendMainReloadEvent reruns the whole setup with a fresh adapter.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.FriendMainReloadEvent;
import com.pellavex.heartpro.core.event.FriendPuaseEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendCheroFragment;
import com.pellavex.heartpro.ui.fragment.RealTimeFriendFragment;
import com.pellavex.heartpro.ui.fragment.ReportCheroFragment;
import com.pellavex.heartpro.ui.fragment.ReportFragment;
import com.pellavex.heartpro.ui.fragment.SportCheroFragment;
import com.pellavex.heartpro.ui.fragment.SportFragment;
import com.pellavex.heartpro.ui.fragment.TrendCheroFragment;
import com.pellavex.heartpro.ui.fragment.TrendFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class PatchMainFriendActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.mIndicater)
    View mIndicater;

    /**
     * Class-wide flag read at setup. Only the exact string "Chero" picks the Chero fragments; null
     * or any other value picks the default set. It must be assigned before setup or before a
     * reload event.
     */
    public static  String type;
    /**
     * One-based slot the indicator last moved to. It is not reset when a reload reruns the setup.
     */
    int currIndex ;

    TabFragmentAdapter tabFragmentAdapter;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true to match the onEvent handler below, which listens for
        // FriendMainReloadEvent.
        return true;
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {

        if ("Chero".equals(type)) {

            tabFragmentAdapter = new TabFragmentAdapter(this.getSupportFragmentManager());

            tabFragmentAdapter.addItem("实时", RealTimeFriendCheroFragment.newInstance());
            // relativeEntity is a static field of the fragment class, so it must already hold the
            // selected relative when this runs; if it is null, reading relativePhone throws
            // NullPointerException.
            tabFragmentAdapter.addItem("趋势", TrendCheroFragment.newInstance(RealTimeFriendCheroFragment.relativeEntity.relativePhone));
            tabFragmentAdapter.addItem("运动", SportCheroFragment.newInstance(RealTimeFriendCheroFragment.relativeEntity.relativePhone));
            tabFragmentAdapter.addItem("报告", ReportCheroFragment.newInstance(RealTimeFriendCheroFragment.relativeEntity.relativePhone));
        }else {

            tabFragmentAdapter = new TabFragmentAdapter(this.getSupportFragmentManager());

            tabFragmentAdapter.addItem("实时", RealTimeFriendFragment.newInstance());
            tabFragmentAdapter.addItem("趋势", TrendFragment.newInstance(RealTimeFriendFragment.relativeEntity.relativePhone));
            tabFragmentAdapter.addItem("运动", SportFragment.newInstance(RealTimeFriendFragment.relativeEntity.relativePhone));
            tabFragmentAdapter.addItem("报告", ReportFragment.newInstance(RealTimeFriendFragment.relativeEntity.relativePhone));
        }

        // When view_pager is null, the adapter is built but never attached, and neither the tab
        // strip nor the listener is set up.
        if (view_pager != null) {
            view_pager.setAdapter(tabFragmentAdapter);
            view_pager.setOffscreenPageLimit(3);//三页
            tab_layout.setupWithViewPager(view_pager);
            // On a reload, currIndex still holds the previous slot, so the indicator animates
            // from, for example, slot 3 back to slot 1 rather than from 0.
            tabChange(1);
            tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    Log.e("", "onTabSelected");

                    view_pager.setCurrentItem(tab.getPosition());

                    // Only selecting page 0 posts FriendPuaseEvent(true). Every unselection below
                    // posts false, whatever tab was left.
                    if (tab.getPosition() == 0) {
                        EventBus.getDefault().post(new FriendPuaseEvent(true));
                    }

                    tabChange(tab.getPosition() + 1);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Log.e("", "onTabUnselected");
                    EventBus.getDefault().post(new FriendPuaseEvent(false));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Log.e("", "onTabReselected");
                }
            });
        }
    }

    void tabChange(int index){


        int itemWidth = (DimenUtil.from(context).getWidthPx())/4;
        int margin = DimenUtil.dp2px(6);

        // Uses the same arithmetic as the main screen: a slot is a quarter of the screen width,
        // and the target is the slot's centre less dp2px(6). For example, a width of 720 gives
        // itemWidth 180, so slot 2 sits at 360-90-margin.
        Animation ta = new TranslateAnimation(currIndex * itemWidth - itemWidth/2 - margin, index * itemWidth -  itemWidth/2 - margin, 0, 0);

        currIndex = index;
        ta.setFillAfter(true);
        ta.setDuration(100);

        mIndicater.startAnimation(ta);

    }

    /**
     * Reruns the full setup: a new adapter goes onto the pager, setupWithViewPager runs again and
     * the tab listener is set again.
     */
    public void onEvent(FriendMainReloadEvent event) {
        initViewsAndEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "监测主页";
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
