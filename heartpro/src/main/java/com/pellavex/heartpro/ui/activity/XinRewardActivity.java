/*
 * Shows the user's Xin totals and first- and second-level invite figures by copying values from
 * MyActivity.basicInfoEntity into the bound text views when the page initialises. Two rows open
 * the invite list and the back button closes the page. The layout comes from
 * getContentViewLayoutID and the views are filled in initViewsAndEvents. A static instance field
 * exposes the live page to other code between initialisation and destruction.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class XinRewardActivity extends BaseActivity {
    /**
     * Set in initViewsAndEvents and cleared in onDestroy, but only by the page it points to.
     */
    private static XinRewardActivity instance;
    /**
     * Returns the most recently initialised page while it lives. It is null until
     * initViewsAndEvents has run, and it is cleared when that page is destroyed.
     */
    public static XinRewardActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops a page destroyed after a newer one has initialised from
        // clearing the newer page's reference.
        if (instance == this) {
            instance = null;
        }
    }
    @BindView(R.id.tv_d1_zjsr)
    TextView tv_d1_zjsr;
    @BindView(R.id.tv_d1_cgyq)
    TextView tv_d1_cgyq;
    @BindView(R.id.tv_d1_zj)
    TextView tv_d1_zj;
    @BindView(R.id.tv_d1_yl)
    TextView tv_d1_yl;
    @BindView(R.id.tv_d1_sy)
    TextView tv_d1_sy;
    @BindView(R.id.tv_d2_zjsr)
    TextView tv_d2_zjsr;
    @BindView(R.id.tv_d2_cgyq)
    TextView tv_d2_cgyq;
    @BindView(R.id.tv_d2_zj)
    TextView tv_d2_zj;
    @BindView(R.id.tv_d2_yl)
    TextView tv_d2_yl;
    @BindView(R.id.tv_d2_sy)
    TextView tv_d2_sy;
    @BindView(R.id.tv_xin_count)
    TextView tv_xin_count;
    @BindView(R.id.tv_yl_count)
    TextView tv_yl_count;
    @BindView(R.id.tv_sy_count)
    TextView tv_sy_count;
    @BindView(R.id.tv_xin_reward_rmb)
    TextView tv_xin_reward_rmb;
    @BindView(R.id.tv_xin_reward_rmb2)
    TextView tv_xin_reward_rmb2;
    @OnClick({com.sun.support.R.id.iv_back, R.id.ll_d1,R.id.ll_d2})
    @Override
    public void onClick(View v) {
        // Both rows open D1ListActivity with the account taken from UserData; the second row also
        // puts "d2" = true, which is the only difference between the two bundles.
        switch (v.getId()) {
            case com.sun.support.R.id.iv_back:
                finish();
                break;
            case R.id.ll_d1://一级邀请
                Bundle bundle=new Bundle();
                bundle.putString("account", UserData.getInstance(context).getConversationId());
                readyGo(D1ListActivity.class,bundle);
                break;
            case R.id.ll_d2://二级邀请
                Bundle bundle2=new Bundle();
                bundle2.putString("account", UserData.getInstance(context).getConversationId());
                bundle2.putBoolean("d2",true);
                readyGo(D1ListActivity.class,bundle2);
                break;
            default:
                break;
        }
    }
    /**
     * 接收Intent传递的值
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    /**
     * @return 绑定布局
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xin_reward;
    }
    /**
     * @return 加载中需要占有内容的View，如果不需要，请return null
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    /**
     * 当前页面初始化View和变量
     */
    @Override
    protected void initViewsAndEvents() {
        // Set before the null check so getInstance returns this page even when there is no basic
        // info to show.
        instance=this;
        // When basicInfoEntity is null nothing is written, and every view keeps the text the
        // layout gives it.
        if(MyActivity.basicInfoEntity!=null){
            // Concatenating with an empty string turns each value into its text form.
            tv_d1_zjsr.setText(""+MyActivity.basicInfoEntity.firstInviterTotalXin);
            tv_d1_cgyq.setText(""+MyActivity.basicInfoEntity.firstInviterCount);
            tv_d1_zj.setText(""+MyActivity.basicInfoEntity.firstInviterTotalXin);
            tv_d1_yl.setText(""+MyActivity.basicInfoEntity.firstInviterReceiveXin);
            tv_d1_sy.setText(""+MyActivity.basicInfoEntity.firstInviterXin);
            tv_d2_zjsr.setText(""+MyActivity.basicInfoEntity.secondInviterTotalXin);
            tv_d2_cgyq.setText(""+MyActivity.basicInfoEntity.secondInviterCount);
            tv_d2_zj.setText(""+MyActivity.basicInfoEntity.secondInviterTotalXin);
            tv_d2_yl.setText(""+MyActivity.basicInfoEntity.secondInviterReceiveXin);
            tv_d2_sy.setText(""+MyActivity.basicInfoEntity.secondInviterXin);
            tv_xin_count.setText(""+MyActivity.basicInfoEntity.xinTotal);
            tv_yl_count.setText(""+MyActivity.basicInfoEntity.xinReceive);
            tv_sy_count.setText(""+MyActivity.basicInfoEntity.xinRemain);
            // tv_bonus shows the sum of xinRemain and xin, while tv_bonus2 shows xin alone; the
            // two lines ending in 元 below use the same two amounts.
            tv_bonus.setText(""+(MyActivity.basicInfoEntity.xinRemain+MyActivity.basicInfoEntity.xin));
            tv_bonus2.setText(""+(MyActivity.basicInfoEntity.xin));
            // Dividing by 100.0 gives a double and keeps the fraction. For example, xinRemain 250
            // plus xin 55 gives 305 / 100.0 = 3.05, shown as "3.05元". A whole result such as 300
            // prints as "3.0元".
            double value=(MyActivity.basicInfoEntity.xinRemain+MyActivity.basicInfoEntity.xin)/100.0;
            tv_xin_reward_rmb.setText(value+"元");
            double value2=(MyActivity.basicInfoEntity.xin)/100.0;
            tv_xin_reward_rmb2.setText(value2+"元");
        }
    }
    /**
     * The page reacts to no network change; it shows only data already held in memory.
     */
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
    public String getPageName() {
        return "XIN钻奖励";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
    @BindView(R.id.tv_bonus2)
    TextView tv_bonus2;
    @BindView(R.id.tv_bonus)
    TextView tv_bonus;
}
