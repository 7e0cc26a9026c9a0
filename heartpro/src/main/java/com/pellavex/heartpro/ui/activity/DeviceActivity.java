/*
 * Shows the Bluetooth device saved in SPUtil preferences and lets the user rebind or forget it.
 * onResume reads the saved name again each time the screen comes back, and shows the bound-device
 * row only for a non-empty name. The toolbar action and a tap on that row both call
 * readyGoHealthTrip. The remove button clears the saved address and name, disconnects, and posts a
 * ShowHideEvent.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.event.ShowHideEvent;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class DeviceActivity extends BaseActivity {
    @BindView(R.id.bt_remove)
    Button bt_remove;
    @BindView(R.id.ll_bind)
    LinearLayout ll_bind;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @Override
    protected void initViewsAndEvents() {
        // The right toolbar action starts the same flow as tapping the bound-device row.
        setToolBarRight("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstance().readyGoHealthTrip(context);
            }
        });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "我的设备";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device;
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
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        SPUtil sp = new SPUtil(this);
        String name = sp.getBluetoothName();
        // A null name and an empty string both count as no bound device, and an empty string is
        // how the remove button records a removal.
        if (name != null && !name.equals("")) {
            ll_bind.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        } else {
            ll_bind.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @OnClick({R.id.bt_remove, R.id.ll_bind})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind:
                App.getInstance().readyGoHealthTrip(context);
                break;
            case R.id.bt_remove:
                SPUtil spUtil = new SPUtil(this);
                // Writing empty strings rather than null lets the check in onResume hide the row
                // on later visits as well.
                spUtil.setBluetoothAddr("");
                spUtil.setBluetoothName("");
                ll_bind.setVisibility(View.GONE);

                // The disconnect is skipped when App has no bu set, but the preferences are
                // already cleared by then, so the removal still sticks.
                if (App.getInstance() != null && App.getInstance().bu != null) {
                    App.getInstance().disconnectBluetooth();
                }
                // Posted with false to the default EventBus after a removal, for whichever
                // subscribers handle ShowHideEvent.
                EventBus.getDefault().post(new ShowHideEvent(false));
                break;
        }
    }
}
