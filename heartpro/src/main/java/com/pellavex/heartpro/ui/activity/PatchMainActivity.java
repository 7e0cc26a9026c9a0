/*
 * Hosts a four-page monitoring screen: a ViewPager backed by a TabFragmentAdapter, a TabLayout
 * kept in step with it, and an indicator view slid under the selected tab. initViewsAndEvents
 * builds the pages, attaches them and installs a tab listener. Each selection moves the pager,
 * posts pause events on the EventBus for the first two pages and calls tabChange, which animates
 * the indicator from the slot stored in currIndex to the new one.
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
import com.pellavex.heartpro.core.event.HealthTripPuaseEvent;
import com.pellavex.heartpro.core.event.TrendPuaseEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.RealTimeFragment;
import com.pellavex.heartpro.ui.fragment.ReportFragment;
import com.pellavex.heartpro.ui.fragment.SportFragment;
import com.pellavex.heartpro.ui.fragment.TrendFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class PatchMainActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.mIndicater)
    View mIndicater;
    /**
     * One-based slot the indicator was last moved to. It starts at 0, one slot left of the first
     * tab, so the first animation slides in from there.
     */
    int currIndex ;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false even though the tab listener posts events, because posting to the default
        // bus does not need this activity to be registered.
        return false;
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
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(this.getSupportFragmentManager());

        // Insertion order fixes the page positions 0 to 3 that the tab listener tests and that
        // tabChange turns into indicator slots 1 to 4.
        tabFragmentAdapter.addItem("实时", RealTimeFragment.newInstance());
        tabFragmentAdapter.addItem("趋势", TrendFragment.newInstance(UserData.getInstance(context).getConversationId()));
        tabFragmentAdapter.addItem("运动", SportFragment.newInstance(UserData.getInstance(context).getConversationId()));
        tabFragmentAdapter.addItem("报告", ReportFragment.newInstance(UserData.getInstance(context).getConversationId()));

        view_pager.setAdapter(tabFragmentAdapter);
        // With four pages, a limit of 3 keeps every other page within the retained range from any
        // position, so switching tabs does not destroy a page's fragment.
        view_pager.setOffscreenPageLimit(3);//三页
        tab_layout.setupWithViewPager(view_pager);
        // Moves the indicator from slot 0 to slot 1, under the first tab, before any selection
        // happens.
        tabChange(1);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.e("","onTabSelected");

                view_pager.setCurrentItem(tab.getPosition());

                if(tab.getPosition()==0){
                    EventBus.getDefault().post(new HealthTripPuaseEvent(true));
                }

                if(tab.getPosition()==1){
                    EventBus.getDefault().post(new TrendPuaseEvent(true));
                }
                tabChange(tab.getPosition()+1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("","onTabUnselected");
                // Posted on every unselection, whichever tab was left, while the true variants
                // above depend on the newly selected position.
                EventBus.getDefault().post(new HealthTripPuaseEvent(false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("","onTabReselected");
            }
        });

    }

    void tabChange(int index){


        // The screen width is split into four equal slots. For example, a 1080 px screen gives
        // itemWidth 270; if dp2px(6) yields 18, moving from slot 0 to 1 translates from 0-135-18 =
        // -153 to 270-135-18 = 117.
        int itemWidth = (DimenUtil.from(context).getWidthPx())/4;
        int margin = DimenUtil.dp2px(6);

        Animation ta = new TranslateAnimation(currIndex * itemWidth - itemWidth/2 - margin, index * itemWidth -  itemWidth/2 - margin, 0, 0);

        currIndex = index;
        // Fill-after keeps the indicator at its end offset. Without it the view would snap back,
        // and the next animation, which starts from currIndex, would appear to jump.
        ta.setFillAfter(true);
        ta.setDuration(100);

        mIndicater.startAnimation(ta);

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
