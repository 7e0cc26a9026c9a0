/*
 * Hosts two fragment pages, SearchDeviceFragment and CodeDeviceFragment, in a ViewPager tied to a
 * TabLayout, and slides an indicator view under the selected tab. tabChange takes a 1-based tab
 * number and animates from the previous one kept in currIndex. Through EventBus, a
 * MairuiConnectEvent with connect true calls App.readyGoHealthTrip while the home tab host shows
 * its second tab. The back button posts a change to the first home tab.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.MairuiConnectEvent;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.CodeDeviceFragment;
import com.pellavex.heartpro.ui.fragment.SearchDeviceFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class ConnectDeviceActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.mIndicater)
    View mIndicater;

    /**
     * The 1-based tab the indicator last moved to. It is 0 before the first tabChange, so the
     * first animation starts from the zero offset.
     */
    int currIndex = 0;

    @OnClick({
            R.id.iv_back
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // This does not finish the activity; it posts a TabChangeByTagEvent carrying the
                // first entry of HomeActivity.ConValue.mTextviewArray.
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                break;
        }
    }

    @Override
    public String getPageName() {
        return "连接设备";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_connect_patch;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.addItem("搜索小白贴", SearchDeviceFragment.newInstance());
        tabFragmentAdapter.addItem("设备号连接", CodeDeviceFragment.newInstance());

        view_pager.setAdapter(tabFragmentAdapter);
        // A limit of 2 keeps both pages alive while the other one is shown.
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);

        // Places the indicator under the first tab before any page change happens.
        tabChange(1);

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based, while tabChange expects 1-based numbers.
                ConnectDeviceActivity.this.tabChange(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    void tabChange(int position) {
        // Example: with a 1080 px screen and dp2px(40) giving 120, tab 1 gets width 540 + 120 =
        // 660. Tab 2 adds 70 dp instead.
        int width = DimenUtil.from(context).getWidthPx() / 2 + DimenUtil.dp2px(position == 2 ? 70f : 40f);

        int divide = DimenUtil.dp2px(6);

        // width - width/2 is the step per tab. With width 660 and divide 18, a move from 0 to tab
        // 1 runs from 0*330-18 = -18 to 1*330-18 = 312 px.
        Animation animation = new TranslateAnimation(
                (width - width/2)*currIndex-divide, (width - width/2)*position-divide, 0, 0);
        // Updated only after the animation is built, so its start uses the old tab number.
        currIndex = position;
        // Keeps the indicator drawn at the end offset after the 100 ms animation. The view's
        // layout position itself does not change.
        animation.setFillAfter(true);
        animation.setDuration(100);
        mIndicater.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ConnectDeviceActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("ConnectDeviceActivity", "onPause");
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEventMainThread(MairuiConnectEvent event) {
        // The null check skips this when HomeActivity has no tab host yet. A connect event that
        // arrives while another home tab is current is ignored.
        if(event.connect && HomeActivity.tabHost != null && HomeActivity.tabHost.getCurrentTabTag().equals(HomeActivity.ConValue.mTextviewArray[1])) {
            App.getInstance().readyGoHealthTrip(this);
        }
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
