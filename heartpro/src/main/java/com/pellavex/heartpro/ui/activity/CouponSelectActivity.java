/*
 * Lets the user pick a coupon for an order and returns the choice to the calling screen. The order
 * details read from the extras are passed to a CouponSelectAdapter, which fills the list and is
 * handed the empty-state image when it refreshes. The toolbar's confirm button reads the adapter's
 * selection and finishes with result code 77.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.ui.adapter.CouponSelectAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

public class CouponSelectActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.iv_none)
    ImageView iv_none;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    String orderType,serviceNo,selectNo;
    int orderFee;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing string extras become null, and a missing orderFee reads as 0.
        orderType = extras.getString("orderType");
        serviceNo = extras.getString("serviceNo");
        orderFee = extras.getInt("orderFee");
        selectNo = extras.getString("selectNo");
    }

    @Override
    public String getPageName() {
        return "卡券中心";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coupon_select;
    }

    CouponSelectAdapter mAdapter;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        setToolBarRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches return result code 77. With no selection the intent has no extras,
                // so the two cases differ only by whether couponNo is present.
                if(mAdapter.selectedNo==null){
                    Intent intent = new Intent();
                    setResult(77, intent);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("couponNo",mAdapter.selectedNo);
                    intent.putExtra("couponName",mAdapter.selectName);
                    intent.putExtra("couponFee",mAdapter.couponFee);
                    setResult(77, intent);
                    finish();
                }
            }
        });
        // The confirm listener above reads mAdapter only when it is clicked, so the adapter can be
        // created after the listener is registered.
        mAdapter = new CouponSelectAdapter(this,orderType,serviceNo,orderFee,selectNo);
        list_view.setAdapter(mAdapter);
        mAdapter.refresh(iv_none);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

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
