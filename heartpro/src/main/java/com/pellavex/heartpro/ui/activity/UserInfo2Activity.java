package com.pellavex.heartpro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.netstatus.NetUtils;

/**
 * 个人资料：不带参数时是自己的资料（UserData），聊天里点头像时是对方的姓名和身份
 */
public class UserInfo2Activity extends BaseActivity {
    String roleType;
    String fullname;
    String expertNo;

    @Override
    protected void getBundleExtras(Bundle extras) {
        roleType = extras.getString("roleType");
        fullname = extras.getString("fullname");
        expertNo = extras.getString("expertNo");
    }

    @Override
    protected void initViewsAndEvents() {
        TextView tv_fullname = (TextView) findViewById(R.id.tv_fullname);
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (fullname == null) {
            UserData userData = UserData.getInstance(context);
            tv_fullname.setText(userData.getString("fullname"));
            tv_info.setText(userData.getString("phone") + "\n" + (userData.getInt("sex") == 0 ? "男" : "女") + " " + userData.getString("age") + "岁\n"
                    + userData.getInt("height") + "cm " + userData.getInt("weight") + "kg");
            PicassoImageLoader.loadImage(context, userData.getString("headImage"), iv_head);
        } else {
            tv_fullname.setText(fullname);
            tv_info.setText("expert".equals(roleType) ? "专家" + (expertNo == null ? "" : " " + expertNo) : "健康管家");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_userinfo2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public String getPageName() {
        return "个人资料";
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
}
