/*
 * Screen with two swipeable pages for connecting a device, one that searches and one that takes a
 * device number, shown under a tab bar. An indicator view slides under the selected tab.
 * initViewsAndEvents builds the pager adapter, links the tab bar and places the indicator. Each
 * page change then calls tabChange, which animates the indicator from the position held in the
 * static currIndex to the new one. The back icon posts a tab-change event on the default EventBus
 * and does not close the screen itself.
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
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.TabChangeByTagEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.TabLayout;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.CodeDeviceCheroFragment;
import com.pellavex.heartpro.ui.fragment.SearchDeviceCheroFragment;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class ConnectDeviceCheroActivity extends BaseActivity {

    @BindView(R.id.mIndicater)
    View mIndicater;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The event carries the first entry of HomeActivity's tab tag array. Posting needs
                // no registration, and this activity does not register (isBindEventBusHere returns
                // false).
                EventBus.getDefault().post(new TabChangeByTagEvent(HomeActivity.ConValue.mTextviewArray[0]));
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public String getPageName() {
        return "连接设备";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_connect_patch;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        TabFragmentAdapter mAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mAdapter.addItem("搜索小白贴", SearchDeviceCheroFragment.newInstance());
        mAdapter.addItem("设备号连接", CodeDeviceCheroFragment.newInstance());



        view_pager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when swiping between
        // them.
        view_pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(view_pager);

        // Tab indices passed to tabChange are 1-based: page 0 maps to 1 and page 1 maps to 2, as
        // onPageSelected does below.
        tabChange(1);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabChange(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Because this is static, it keeps the last indicator position across instances of this
     * activity, so a new screen's first animation starts from wherever the previous one stopped.
     */
    public static int currIndex = 0;

    void tabChange(int index){
        // For example, if getWidthPx returns 1080 and dp2px(40) returns 120, tileWidth is
        // 540+120=660 and its upper half (660-330) is 330, so index 1 ends at 330 minus the
        // margin. The start point uses currIndex with this new tileWidth, not the width from the
        // previous move.
        int tileWidth = DimenUtil.from(context).getWidthPx()/2+ DimenUtil.dp2px(index==2?70:40);
        int margin = DimenUtil.dp2px(6);
        Animation mAnimation = new TranslateAnimation(
                currIndex*(tileWidth-tileWidth/2)-margin, (tileWidth-tileWidth/2)*index-margin, 0, 0);
        currIndex =index;
        mAnimation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
        mAnimation.setDuration(100); // 动画持续时间0.1秒
        mIndicater.startAnimation(mAnimation);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
