/*
 * Displays bonus amounts and counts taken from MyActivity.basicInfoEntity and routes taps to other
 * screens. When the base activity calls initViewsAndEvents, the bound text fields are filled from
 * that entity, with amounts divided by 100 for display, and this instance is published through
 * getInstance. One onClick handles the back button, tv_wallet, tv_alipay, the two list rows and
 * the details link, and starts other activities through readyGo. The remaining overrides fix the
 * layout, page name, transition and translucency settings, and opt out of event bus binding.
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

public class CashRewardActivity extends BaseActivity {
    /**
     * Set in initViewsAndEvents and cleared in onDestroy, so it holds the most recently
     * initialised screen while that screen lives and is null otherwise.
     */
    private static CashRewardActivity instance;

    /**
     * Assigned by CashRewardActivity$$ViewBinder from these layout ids and set back to null when
     * it unbinds.
     */
    @BindView(R.id.tv_bonus2)
    TextView tv_bonus2;
    @BindView(R.id.tv_bonus)
    TextView tv_bonus;

    @BindView(R.id.tv_d1_cgyq)
    TextView tv_d1_cgyq;
    @BindView(R.id.tv_d1_sy)
    TextView tv_d1_sy;
    @BindView(R.id.tv_d1_yl)
    TextView tv_d1_yl;
    @BindView(R.id.tv_d1_zj)
    TextView tv_d1_zj;
    @BindView(R.id.tv_d1_zjsr)
    TextView tv_d1_zjsr;

    @BindView(R.id.tv_d2_cgyq)
    TextView tv_d2_cgyq;
    @BindView(R.id.tv_d2_sy)
    TextView tv_d2_sy;
    @BindView(R.id.tv_d2_yl)
    TextView tv_d2_yl;
    @BindView(R.id.tv_d2_zj)
    TextView tv_d2_zj;
    @BindView(R.id.tv_d2_zjsr)
    TextView tv_d2_zjsr;

    public static CashRewardActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when it still points at this screen, so destroying an
        // older instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cash_reward;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        instance = this;

        // If no basic info has been loaded yet, every field keeps its layout default.
        if (MyActivity.basicInfoEntity != null) {
            // The three bonus parts are added before dividing by 100.0, so parts of 100, 50 and 25
            // show as "1.75". Dividing by a double keeps the fraction, and a whole sum such as 200
            // shows as "2.0".
            tv_bonus.setText((MyActivity.basicInfoEntity.firstInviterBonus + MyActivity.basicInfoEntity.secondInviterBonus + MyActivity.basicInfoEntity.bonus) / 100.0 + "");
            tv_bonus2.setText(MyActivity.basicInfoEntity.bonus / 100.0 + "");
            // tv_d1_zjsr and tv_d1_zj both show firstInviterTotalBonus. The second row below
            // repeats the same pattern with the second inviter fields.
            tv_d1_zjsr.setText(MyActivity.basicInfoEntity.firstInviterTotalBonus / 100.0 + "");
            // Counts are shown as they are, without the division applied to the amounts.
            tv_d1_cgyq.setText(MyActivity.basicInfoEntity.firstInviterCount + "");
            tv_d1_zj.setText(MyActivity.basicInfoEntity.firstInviterTotalBonus / 100.0 + "");
            tv_d1_yl.setText(MyActivity.basicInfoEntity.firstInviterReceiveBonus / 100.0 + "");
            tv_d1_sy.setText(MyActivity.basicInfoEntity.firstInviterBonus / 100.0 + "");

            tv_d2_zjsr.setText(MyActivity.basicInfoEntity.secondInviterTotalBonus / 100.0 + "");
            tv_d2_cgyq.setText(MyActivity.basicInfoEntity.secondInviterCount + "");
            tv_d2_zj.setText(MyActivity.basicInfoEntity.secondInviterTotalBonus / 100.0 + "");
            tv_d2_yl.setText(MyActivity.basicInfoEntity.secondInviterReceiveBonus / 100.0 + "");
            tv_d2_sy.setText(MyActivity.basicInfoEntity.secondInviterBonus / 100.0 + "");
        }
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
    public String getPageName() {
        return "现金奖励";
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
    @OnClick({com.sun.support.R.id.iv_back, R.id.tv_wallet, R.id.tv_alipay, R.id.ll_d1, R.id.ll_d2, R.id.tv_details})
    public void onClick(View v) {
        // Each id listed in @OnClick has a case; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_details:
                readyGo(TixianDetailsActivity.class);
                break;
            case R.id.ll_d1: {
                Bundle bundle = new Bundle();
                // Both rows open D1ListActivity with the current conversation id under "account".
                // The second row differs only by the extra "d2" flag set to true.
                bundle.putString("account", UserData.getInstance(context).getConversationId());
                readyGo(D1ListActivity.class, bundle);
                break;
            }
            case R.id.ll_d2: {
                Bundle bundle = new Bundle();
                bundle.putString("account", UserData.getInstance(context).getConversationId());
                bundle.putBoolean("d2", true);
                readyGo(D1ListActivity.class, bundle);
                break;
            }
            case com.sun.support.R.id.iv_back:
                // Closes this screen; onDestroy then clears the static instance if it is still
                // this one.
                finish();
                break;
            case R.id.tv_wallet:
                readyGo(TixianActivity.class);
                break;
            // Opens the same TixianActivity as tv_wallet, adding "alipay" = true as the only
            // difference.
            case R.id.tv_alipay: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("alipay", true);
                readyGo(TixianActivity.class, bundle);
                break;
            }
        }
    }
}
