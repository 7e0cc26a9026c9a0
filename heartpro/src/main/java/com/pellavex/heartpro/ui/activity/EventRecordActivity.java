/*
 * Hosts two tabbed pages in a ViewPager with a sliding indicator under the tabs. Paging moves the
 * indicator through tabChange, and the add button opens the entry screen that matches the current
 * page. currIndex carries the indicator's last tab from one call to the next.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.ui.adapter.TabFragmentAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.pellavex.heartpro.ui.fragment.BushufuFragment;
import com.pellavex.heartpro.ui.fragment.YsydFragment;
import com.jalnovel.pellavex.R;

public class EventRecordActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.mIndicater)
    View mIndicater;


    /**
     * 1-based tab the indicator sits under; 0 before the first tabChange, so the first animation
     * starts one half-width further left.
     */
    int currIndex;
    @Override
    public String getPageName() {
        return "事件记录";
    }

    @OnClick(R.id.iv_add)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_add:
                // Page 0 is the first item added to the adapter in initViewsAndEvents, so this
                // choice must follow the adapter's order.
                if(view_pager.getCurrentItem() == 0){
                    readyGo(BushufuActivity.class);
                }else {
                    readyGo(YsydActivity.class);
                }
                break;
        }
    }
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_event_record;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        // Called before the pager is set up to place the indicator under the first tab.
        tabChange(1);

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addItem("我不舒服", BushufuFragment.newInstance());
        adapter.addItem("饮食运动",YsydFragment.newInstance());
        view_pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        view_pager.setOffscreenPageLimit(2);

        tab_layout.setupWithViewPager(view_pager);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based while tabChange expects 1-based tabs.
                tabChange(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Slides the indicator horizontally from the last tab to tagIndex, each tab taking half the
     * screen width. Both ends are tab index times that width, minus half a width and 6dp; with a
     * 1080px screen, picWidth 540 and 6dp equal to 18px, moving from tab 1 to 2 goes from 252 to
     * 792. Because fillAfter keeps the end offset, the next call must start from currIndex.
     */
    void tabChange(int tagIndex){
        // 1. 平分后-偏移量
        int picWidth = DimenUtil.from(context).getWidthPx() / 2;
        // 2.设置原点
        Animation animation = new TranslateAnimation(currIndex * picWidth - picWidth /2-DimenUtil.dp2px(6),tagIndex * picWidth - picWidth/2-DimenUtil.dp2px(6),
                0,0);
        // 3. 跟随标签
        currIndex = tagIndex;
        // 4. 窗体填充
        animation.setFillAfter(true);
        // 5. 设置动画时长
        animation.setDuration(100);
        mIndicater.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {return true;}
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {return BaseAppCompatActivity.TransitionMode.RIGHT;}
}
