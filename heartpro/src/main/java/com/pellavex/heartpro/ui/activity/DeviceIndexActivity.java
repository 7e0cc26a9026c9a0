/*
 * Hosts a two-page pager, with a device-selection page and a friends page, under a tab strip, and
 * animates an indicator under the selected tab. Page changes, whether from swiping or from
 * setCurrentItem, reach tabChange through the page listener. currIndex holds the indicator's
 * 1-based position. Other code can reach the live screen through the static mInstance. It can also
 * set showFriend before the screen resumes so that the screen lands on the second page.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.FriendIndexFragment;
import com.pellavex.heartpro.ui.fragment.SelectDeviceFragment;
import com.jalnovel.pellavex.R;

public class DeviceIndexActivity extends BaseActivity {
    @BindView(R.id.mIndicater)
    View mIndicater;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    /**
     * A one-shot request: onResume switches to page index 1 and then resets the flag, so it
     * applies to a single resume only.
     */
    public static boolean showFriend = false;

    /**
     * getInstance returns null until initViewsAndEvents has run, then the most recently
     * initialised instance until that instance is destroyed.
     */
    public static DeviceIndexActivity mInstance;

    @Override
    protected void initViewsAndEvents() {
        mInstance = this;

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addItem("选择设备", SelectDeviceFragment.newInstance());
        adapter.addItem("亲友联动", FriendIndexFragment.newInstance());
        view_pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based but tabChange expects 1-based tabs, hence the +1.
                tabChange(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // No page-selected callback fires for the initial page, so the indicator is placed on tab
        // 1 directly. Because currIndex starts at 0, the indicator slides in from the left.
        tabChange(1);
    }

    int currIndex;

    /**
     * Slides the indicator under the tabs to the given 1-based tab.
     */
    void tabChange(int tab) {
        int itemWidth = DimenUtil.from(context).getWidthPx() / 2;
        int offSet = DimenUtil.dp2px(6.0F);
        // Each tab is half the screen width, and the indicator's x offset is the tab's centre
        // minus offSet. For example, with a 1080 px screen and an offSet of 18 px, moving from tab
        // 1 to tab 2 animates from 540-270-18=252 to 1080-270-18=792.
        Animation animation = new TranslateAnimation(currIndex * itemWidth - itemWidth / 2 - offSet, tab * itemWidth - itemWidth / 2 - offSet, 0, 0);
        currIndex = tab;
        // fillAfter keeps the indicator at its end position, because the animation does not move
        // the view's layout.
        animation.setFillAfter(true);
        animation.setDuration(100);
        mIndicater.startAnimation(animation);
    }

    public void toTab(int i) {
        // When view_pager is not bound, the call does nothing.
        if (view_pager != null) {
            view_pager.setCurrentItem(i);
        }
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
    public String getPageName() {
        return "监测主页";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_index;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showFriend) {
            view_pager.setCurrentItem(1);
            showFriend = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points at this screen, so destroying an older
        // instance does not wipe out a newer one.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    public static DeviceIndexActivity getInstance() {
        return mInstance;
    }
}
