/*
 * Shows the user's points total and a paging grid of exchange offers, each with a points price, a
 * picture and a title. The total is read from the stored "intergral" value in UserData, both at
 * start and again in onEvent when an UpdateVipEvent arrives. The grid gets its items from
 * loadMore. The grid calls loadMore back through its Pagingable listener when it wants more, with
 * index advanced by size each time.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.paging.gridview.PagingGridView;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.IntegralEntity;
import com.pellavex.heartpro.bean.HttpEntity.UpdateVipEvent;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.adapter.IntegralAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:我的积分
 */

public class IntegralActivity extends BaseActivity {

    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.grid_view)
    PagingGridView grid_view;

    IntegralAdapter mAdapter;
    /**
     * Offset of the next page request. It starts at 0 and grows by size (10) on each load-more: 0,
     * 10, 20.
     */
    int index = 0;
    int size = 10;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new IntegralAdapter(context);
        grid_view.setAdapter(mAdapter);
        grid_view.setPagingableListener(new PagingGridView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // The offset is advanced before the call, so the second request carries index 10,
                // not 0.
                index = index + size;
                loadMore(index);
            }
        });

        // Resetting the offset here makes a fresh set-up begin again at the first page.
        index = 0;
        loadMore(index);

        // A stored value of 120 is shown as "120" through the string concatenation.
        int intergral = UserData.getInstance(context).getInt("intergral");
        if (tv_integral!=null)
            tv_integral.setText(intergral+"");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Repeats the start-up read so the total on screen follows the stored value after an
     * UpdateVipEvent.
     */
    public void onEvent(UpdateVipEvent event) {
        int intergral = UserData.getInstance(context).getInt("intergral");
        if (tv_integral!=null)
            tv_integral.setText(intergral+"");
    }

    /**
     * The offers are a fixed list: three entries priced 10, 30 and 200 points, each with a
     * drawable picture.
     */
    public void loadMore(int index){
        List<IntegralEntity> items = new ArrayList<IntegralEntity>();

        IntegralEntity item = new IntegralEntity();
        item.integral = "10";
        item.pic = R.drawable.exchange_1;
        item.title = "一张心电贴";
        items.add(item);

        item = new IntegralEntity();
        item.integral = "30";
        item.pic = R.drawable.exchange_2;
        item.title = "读书会延长卡（1个月）";
        items.add(item);

        item = new IntegralEntity();
        item.integral = "200";
        item.pic = R.drawable.exchange_3;
        item.title = "数据解读一次";
        items.add(item);


        // The first argument tells PagingGridView whether more items follow. Here it is false.
        grid_view.onFinishLoading(false,items);
    }
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true on this screen, where onEvent handles UpdateVipEvent. The other two screens
        // shown return false.
        return true;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public String getPageName() {
        return "我的积分";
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
