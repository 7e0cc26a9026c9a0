/*
 * Shows the signed-in user's profile page: avatar and name from locally saved user data, VIP level
 * and expiry, invitation and xin rewards, verification state, and entries that open other screens.
 * Each time the activity resumes, and again after a payment event, it posts three independent form
 * requests keyed by the saved phone number. Their callbacks write results into UserData and into
 * the static fields silverVip, blackVip and basicInfoEntity, then update whichever views are
 * bound. Every click from the binder reaches onClick, which routes by view id. Logout tears down
 * sessions, services and stored data behind a confirmation dialog.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iss.electrocardiogram.sharedPreferences.SPUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.common.FileUtils;
import com.support.util.common.SPUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.CustomDialog;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.Constants;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.base.BaseAppManager;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.BasicInfoEntity;
import com.pellavex.heartpro.bean.HttpEntity.GetVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.UpdateRewardEvent;
import com.pellavex.heartpro.bean.HttpEntity.UpdateVipEvent;
import com.pellavex.heartpro.bean.HttpEntity.VipEntity;
import com.pellavex.heartpro.bean.HttpEntity.VipsEntity;
import com.pellavex.heartpro.core.event.PaySuccessEvent;
import com.pellavex.heartpro.core.event.UserInfoChangeEvent;
import com.pellavex.heartpro.core.util.DateUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Service.HeartbeatService;
import com.pellavex.heartpro.imsdk.Service.IMServiceUtil;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.service.PushService;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its view fields are package-private so that the binder in the same package can assign them
 * directly.
 */
public class MyActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_fullname)
    TextView tv_fullname;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_vip_center)
    TextView tv_vip_center;
    @BindView(R.id.tv_auth_state)
    TextView tv_auth_state;
    @BindView(R.id.tv_authenticate)
    TextView tv_authenticate;
    @BindView(R.id.tv_cash_reward)
    TextView tv_cash_reward;
    @BindView(R.id.tv_xin_reward)
    TextView tv_xin_reward;
    @BindView(R.id.tv_xin_reward_rmb)
    TextView tv_xin_reward_rmb;
    /**
     * Public and static, so any class can read them without an instance. getVips sets them from a
     * response and only logout resets them to null, so they outlive this activity.
     */
    public static VipEntity silverVip=null, blackVip=null;
    /**
     * The last parsed reward and verification data, replaced on each error-free basicInfoOfAccount
     * response. It is null before the first response, or when data parses to null.
     */
    public static BasicInfoEntity basicInfoEntity;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my;
    }

    @Override
    @OnClick({R.id.btn_logout, R.id.tv_authenticate, R.id.ll_invite, R.id.ll_vip, R.id.ll_user, R.id.tv_riji,
            R.id.tv_daka, R.id.tv_order, R.id.tv_money, R.id.tv_address, R.id.tv_chat_file, R.id.tv_collection,
            R.id.tv_about, R.id.rl_cash_share, R.id.rl_xin_share})
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. ll_invite and rl_cash_share both open
        // ShareActivity. An id with no case does nothing.
        switch (view.getId()) {
            case R.id.tv_riji:
                readyGo(DiaryActivity.class);
                break;
            case R.id.tv_daka:
                readyGo(PlanActivity3.class);
                break;
            case R.id.tv_order:
                readyGo(OrderActivity.class);
                break;
            case R.id.tv_money:
                readyGo(WalletActivity.class);
                break;
            case R.id.tv_address:
                readyGo(AddressManageActivity.class);
                break;
            case R.id.tv_chat_file:
                readyGo(ChatFileActivity.class);
                break;
            case R.id.tv_collection:
                readyGo(Collection2Activity.class);
                break;
            case R.id.tv_about:
                readyGo(AboutActivity.class);
                break;
            case R.id.btn_logout:
                // Does not leave at once: logout only shows a confirmation dialog.
                logout();
                break;
            case R.id.tv_authenticate:
                readyGo(AuthenticateActivity.class);
                break;
            case R.id.ll_invite:
                readyGo(ShareActivity.class);
                break;
            case R.id.ll_vip:
                readyGo(VipCenterActivity.class);
                break;
            case R.id.ll_user:
                readyGo(UserInfo2Activity.class);
                break;
            case R.id.rl_cash_share:
                readyGo(ShareActivity.class);
                break;
            case R.id.rl_xin_share:
                readyGo(ShareXinActivity.class);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onResume() {
        // Refetches on every return to the screen, not just on creation, so data changed on
        // screens opened from here is loaded again when the user comes back. The three requests
        // run in parallel and may finish in any order. Each one updates a separate set of views,
        // so the order does not matter.
        super.onResume();
        getUserInfo();
        getVips();
        basicInfoOfAccount();
        Log.e("MyActivity","onResume");
    }

    @Override
    protected void initViewsAndEvents() {
        Log.e("MyActivity","initViewsAndEvents");
        // The avatar loads only when a saved URL is non-empty. Views are null-checked here because
        // the getUserInfo callback calls this method again.
        if (!"".equals(UserData.getInstance(mContext).getString("headImage"))) {
            if (iv_head != null) {
                ImageLoader.getInstance()
                        .displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
            }
        }
        if (tv_fullname != null) {
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
        }
        if (tv_vip_center != null) {
            tv_vip_center.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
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
    public String getPageName() {
        return "我的";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    /**
     * After a payment, VIP status, account data and rewards may all have changed, so all three
     * requests from onResume are repeated.
     */
    public void onEvent(PaySuccessEvent event) {
        getUserInfo();
        getVips();
        basicInfoOfAccount();
    }

    /**
     * A narrower refresh: a VIP change refetches only the VIP data, and a reward update (below)
     * refetches only the account rewards.
     */
    public void onEvent(GetVipEvent event) {
        getVips();
    }

    public void onEvent(UpdateRewardEvent event) {
        basicInfoOfAccount();
    }

    /**
     * Fetches the account for the saved phone number. On a response without an error, it copies
     * the profile fields into UserData and then redraws the avatar and name.
     */
    void getUserInfo() {
        RequestParams params = new RequestParams();
        // The phone number saved in UserData identifies the account in all three requests, and it
        // is read at the moment each request is built.
        params.put("phone",
                UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        // A new client is created per call. Results arrive only in the handler callbacks, so no
        // view changes inside this method itself.
        client.post("http://203.0.113.10:8081/appMvc/accountOfPhone",
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(
                            int statusCode,
                            org.apache.http.Header[] headers,
                            byte[] response) {
                        try {
                            // Decoded with the platform default charset. The body is expected to
                            // be a JSON object carrying either error or data.
                            String result = new String(response);
                            JSONObject json = new JSONObject(result);
                            // isNull is true when error is absent or is JSON null, and only then
                            // is data used. Otherwise the response is ignored and nothing is
                            // saved.
                            if (json.isNull("error")) {
                                AccountEntity.DataEntity entity = JSON
                                        .parseObject(json.getString("data"),
                                                AccountEntity.DataEntity.class);
                                UserData.getInstance(context)
                                        .save("fullname", entity.getFullname());
                                UserData.getInstance(context)
                                        .save("headImage", entity.getHeadImage());
                                UserData.getInstance(context)
                                        .save("age", entity.getAge());
                                UserData.getInstance(context)
                                        .save("height", entity.getHeight());
                                UserData.getInstance(context)
                                        .save("weight", entity.getWeight());
                                UserData.getInstance(context)
                                        .save("sex", entity.getSex());
                                UserData.getInstance(context)
                                        .save("birthday", entity.getBirthday());
                                UserData.getInstance(context)
                                        .save("csType", entity.getCsType());
                                UserData.getInstance(context)
                                        .save("csSex", entity.getCsSex());
                                UserData.getInstance(context)
                                        .save("company", entity.getCompany());
                                UserData.getInstance(context)
                                        .save("email", entity.getEmail());
                                UserData.getInstance(context).save("introduction", entity.getIntroduction());
                                UserData.getInstance(context).save("nickname", entity.getNickname());

                                UserData.getInstance(context).save("isVip", entity.getIsVip());

                                UserData.getInstance(context).save(
                                        "mindrayDeviceNoList",
                                        entity.getMindrayDeviceNoList());
                                // Reused to redraw the avatar and name, because it reads back the
                                // values just saved to UserData.
                                initViewsAndEvents();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and onFailure does nothing, so in
                            // both cases the screen keeps its previous values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            org.apache.http.Header[] headers,
                            byte[] errorResponse,
                            Throwable e) {
                    }
                });
    }

    /**
     * Loads the account's VIP memberships, saves the raw data string and the intergral value, then
     * picks one membership to display.
     */
    public void getVips() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.11/vipMvc/vip/vipsOfAccount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] response) {
                try {
                    String result = new String(response);
                    JSONObject json = new JSONObject(result);
                    if (json.isNull("error")) {
                        VipsEntity entity = JSON.parseObject(json.getString("data"), VipsEntity.class);
                        // Saved as raw JSON text before any check on vips, so it is stored even
                        // when the list is empty.
                        UserData.getInstance(context).save("vipsData", json.getString("data"));
                        UserData.getInstance(context).save("intergral", entity.intergral);
                        // With no memberships, App.vips becomes null and the VIP views keep
                        // whatever they already show.
                        if (entity.vips != null && entity.vips.size() > 0) {
                            App.vips = entity.vips;
                            // An entry whose name contains 黑星 goes to blackVip, and one containing
                            // 银星 goes to silverVip. When several entries match, the last in list
                            // order wins. Example: a list [银星 A, 黑星 B] sets silverVip to A and
                            // blackVip to B.
                            for (VipEntity vip : App.vips) {
                                if (vip != null && vip.vipName.contains("黑星")) {
                                    blackVip = vip;
                                }
                                if (vip != null && vip.vipName.contains("银星")) {
                                    silverVip = vip;
                                }
                            }
                            // The displayed membership is blackVip first, then silverVip, then the
                            // first entry in the list.
                            VipEntity vip;
                            if (blackVip != null) {
                                vip = blackVip;
                            } else if (silverVip != null) {
                                vip = silverVip;
                            } else {
                                vip = entity.vips.get(0);
                            }
                            if (tv_date != null) {
                                // DateUtil reformats the expiry time to the YYYY_MM_DD style
                                // before display.
                                tv_date.setText("有效期至 " + DateUtil.StringToString(vip.expireTime, DateUtil.DateStyle.YYYY_MM_DD));
                            }
                            if (tv_day != null) {
                                // Shows, as plain text, the number of days DateUtil computes
                                // between now and the expiry time.
                                tv_day.setText(DateUtil.daysBetween(new Date(), DateUtil.StringToDate(vip.expireTime)) + "");
                            }
                            if (tv_vip != null) {
                                tv_vip.setText(vip.vipName + "");
                                // setCompoundDrawables draws nothing unless bounds are set, so the
                                // bounds are sized to the drawable's minimum width and height
                                // first. The icon sits to the left of the VIP name.
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_vip_my);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_vip.setCompoundDrawables(drawable, null, null, null);
                            }
                        } else {
                            App.vips = null;
                        }
                        // Posted after every error-free response, with or without memberships, so
                        // listeners can re-read App.vips.
                        EventBus.getDefault().post(new UpdateVipEvent());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Fetches reward balances and verification state for the account, and writes them into the
     * static basicInfoEntity and the reward views.
     */
    void basicInfoOfAccount() {
        RequestParams params = new RequestParams();
        params.put("account", UserData.getInstance(context).getString("phone"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://203.0.113.11:8085/basicInfoOfAccount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] response) {
                try {
                    String result = new String(response);
                    JSONObject json = new JSONObject(result);
                    if (json.isNull("error")) {
                        basicInfoEntity = JSON.parseObject(json.getString("data"), BasicInfoEntity.class);
                        if (basicInfoEntity != null) {
                            if (tv_cash_reward != null) {
                                // The two bonuses are summed and divided by 100. The cast on the
                                // sum makes this floating-point division: 150 + 50 gives 2.0.
                                double reward = (double) (basicInfoEntity.firstInviterBonus + basicInfoEntity.secondInviterBonus) / 100;
                                tv_cash_reward.setText("" + reward);
                            }
                            if (tv_xin_reward != null) {
                                // The sum of xinRemain and xin is shown as-is here, while the next
                                // view shows the same sum divided by 100. Example: 300 + 45 shows
                                // 345 here and ≈3.45元 below.
                                tv_xin_reward.setText((basicInfoEntity.xinRemain + basicInfoEntity.xin) + "");
                            }
                            if (tv_xin_reward_rmb != null) {
                                double rmb = (double) (basicInfoEntity.xinRemain + basicInfoEntity.xin) / 100;
                                tv_xin_reward_rmb.setText("≈" + rmb + "元");
                            }
                            // Only the verified case sets text; when authentication is false, the
                            // label keeps whatever it already shows.
                            if (basicInfoEntity.authentication) {
                                if (tv_auth_state != null) {
                                    tv_auth_state.setText("已认证");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Redraws the avatar and name from UserData when a profile-change event arrives. An empty name
     * is skipped here, whereas initViewsAndEvents would set it.
     */
    public void onEvent(UserInfoChangeEvent event) {
        if (!"".equals(UserData.getInstance(mContext).getString("headImage"))) {
            ImageLoader.getInstance().displayImage(UserData.getInstance(mContext).getString("headImage"), iv_head);
        }
        if (!"".equals(UserData.getInstance(mContext).getString("fullname"))) {
            tv_fullname.setText(UserData.getInstance(mContext).getString("fullname"));
        }
    }

    /**
     * Asks for confirmation first: only the OK button runs the teardown, and cancel just closes
     * the dialog.
     */
    void logout() {
        final CustomDialog dialog = new CustomDialog(me, "退出账号", "您确定要退出吗", true);
        dialog.setOkText("退出");
        dialog.setCancelText("取消");
        dialog.setClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                PushService.clearAllNotification(App.context);
                // Blanks the IM session values held in static fields, which would otherwise stay
                // in memory after this screen closes.
                IMConfig.VAR_USER_NAME = "";
                IMConfig.VAR_PASSWORD = "";
                IMConfig.VAR_FULL_NAME = "";
                IMConfig.VAR_OTHER_PARTY_ID = "";
                // Wipes these preferences, then writes the listed keys back as empty strings.
                SPUtils.clear(mContext);
                SPUtils.put(mContext, "user_name", "");
                SPUtils.put(mContext, "pass_word", "");
                SPUtils.put(mContext, "other_party_id", "");
                SPUtils.put(mContext, "full_name", "");
                SPUtils.put(mContext, "account_info", "");
                // The login screen starts and this activity finishes before the rest of the
                // cleanup. The remaining steps still run, because they are in the same click
                // handler.
                Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                // The active-logout flag is written after SPUtils.clear above, so that clear
                // cannot erase it.
                IMConfig.IS_ACTIVE_LOGINOUT = "1";
                SPUtils.put(mContext, "active_loginout", "1");
                // Stops the heartbeat and IM services and closes the Bluetooth and websocket
                // connections. disconnectBluetooth is skipped when no App instance exists.
                stopService(new Intent(context, HeartbeatService.class));
                IMServiceUtil.stopIMService(App.context);
                if (App.getInstance() != null) {
                    App.getInstance().disconnectBluetooth();
                }
                WebSocketClientUtils.getInstance().disconnect();
                // Calls BaseAppManager's clear, empties UserData and the SPUtil preferences, then
                // deletes the directory at Constants.ECG_FILE_DIR_PATH.
                BaseAppManager.getInstance().clear();
                UserData.getInstance(mContext).cleanData();
                SPUtil spUtil = new SPUtil(context);
                spUtil.clear();
                FileUtils.deleteDirectory(new File(Constants.ECG_FILE_DIR_PATH), true);
                // The static VIP caches outlive this activity, so they are reset here; otherwise
                // the next account would start with the previous account's memberships.
                App.vips = null;
                blackVip = null;
                silverVip = null;
            }
        });
        dialog.setClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
