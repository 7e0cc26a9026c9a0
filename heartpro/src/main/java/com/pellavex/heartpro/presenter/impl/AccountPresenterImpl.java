/*
 * Signs the user out in one pass. It clears notifications, blanks the in-memory IM account fields
 * and their saved preference copies, and opens the login screen in place of the current activity.
 * It then records that the logout was user-initiated and shuts down the IM service and the
 * WebSocket connection.
 */
package com.pellavex.heartpro.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.support.util.common.SPUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Service.IMServiceUtil;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.presenter.AccountPresenter;
import com.pellavex.heartpro.service.PushService;
import com.pellavex.heartpro.ui.activity.LoginOrRegisterActivity;
import com.pellavex.heartpro.view.AccountView;

/**
 * Description: 账号Presenter
 */
public class AccountPresenterImpl implements AccountPresenter {
    private Context mContext = null;
    private AccountView mAccountView = null;
    /**
     * The context must be an Activity, because exitAccount casts it to Activity to finish it and
     * any other Context throws ClassCastException there.
     */
    public AccountPresenterImpl(Context context, AccountView reposWv) {
        this.mContext = context;
        this.mAccountView = reposWv;
    }


    

    @Override
    public void exitAccount() {
        PushService.clearAllNotification(App.context);

        //清空账号数据
        IMConfig.VAR_USER_NAME = "";
        IMConfig.VAR_PASSWORD = "";
        IMConfig.VAR_FULL_NAME = "";
        IMConfig.VAR_OTHER_PARTY_ID = "";

        // Saved values are overwritten with empty strings rather than removed, matching the
        // in-memory fields above.
        SPUtils.put(mContext, "user_name", "");
        SPUtils.put(mContext, "pass_word", "");
        SPUtils.put(mContext, "other_party_id", "");
        SPUtils.put(mContext, "full_name", "");
        SPUtils.put(mContext, "account_info", "");

        Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();

        //主动退出的标志
        IMConfig.IS_ACTIVE_LOGINOUT = "1";
        // The flag is written to preferences as well as to IMConfig, so it outlives the current
        // process.
        SPUtils.put(mContext, "active_loginout", "1");

        //手动退出后, 关闭IM服务
        IMServiceUtil.stopIMService(App.context);
        WebSocketClientUtils.getInstance().disconnect();
    }
}
