/*
 * Shows the stored user profile read-only and lets the user leave the device session.
 * initViewsAndEvents fills the text views from UserData and the device code from SPUtil's
 * Bluetooth name, and onClick handles the back and next views. Next disconnects Bluetooth through
 * App, clears SPUtil storage, calls readyGoHealthTrip and closes the screen.
 */
package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.sun.support.R;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;

public class UserInfoExitActivity extends BaseActivity {


    @BindView(com.jalnovel.pellavex.R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(com.jalnovel.pellavex.R.id.tv_fullname)
    TextView tv_fullname;

    @BindView(com.jalnovel.pellavex.R.id.tv_height)
    TextView tv_height;

    @BindView(com.jalnovel.pellavex.R.id.tv_code)
    TextView tv_code;

    @BindView(com.jalnovel.pellavex.R.id.tv_weight)
    TextView tv_weight;

    @BindView(com.jalnovel.pellavex.R.id.tv_sex)
    TextView tv_sex;

    /**
     * Uses the support package's R, matching the id the click handler compares against.
     */
    @BindView(R.id.btn_next)
    Button btn_next;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return com.jalnovel.pellavex.R.layout.activity_userinfo_exit;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null supplies no view for the base class's loading display.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // fullname and birthday are shown exactly as stored, with no empty or missing check.
        String fullname = UserData.getInstance(context).getString("fullname");
        tv_fullname.setText(fullname);

        // Zero is treated as unset, so the field keeps its layout text instead of showing 0cm; a
        // stored 170 shows as 170cm.
        if(UserData.getInstance(context).getInt("height") != 0){
            tv_height.setText(UserData.getInstance(context).getInt("height")+"cm");
        }
        if(UserData.getInstance(context).getInt("weight")!=0){
            tv_weight.setText(UserData.getInstance(context).getInt("weight")+"kg");
        }

        tv_birthday.setText(UserData.getInstance(context).getString("birthday"));

        // Only 0 and 1 map to a label, and any other stored value leaves tv_sex unchanged.
        switch (UserData.getInstance(context).getInt("sex")){
            case 0:
                tv_sex.setText("男");
                break;
            case 1:
                tv_sex.setText("女");
                break;
        }
        // String concatenation turns a null name into the text null instead of passing null to
        // setText.
        tv_code.setText(""+new SPUtil(mContext).getBluetoothName());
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
        return "个人资料";
    }

    @OnClick({R.id.iv_back,R.id.btn_next})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                // The connection is dropped first, then SPUtil storage, which supplies the
                // Bluetooth name shown above, is cleared, before readyGoHealthTrip runs and this
                // screen finishes.
                App.getInstance().disconnectBluetooth();
                new SPUtil(mContext).clear();
                App.getInstance().readyGoHealthTrip(context);
                finish();
                break;
            case R.id.iv_back:
                // Back only closes the screen and leaves the connection and stored data as they
                // are.
                finish();
                break;
        }
    }
}
