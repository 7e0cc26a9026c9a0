/*
 * Runs a phone login in up to three steps, showing one panel at a time. The number is first
 * checked with the server, which may return a known full name. A verification code is then sent
 * and checked, and if no name is known yet the user enters one before login. Each step posts a
 * ShowLoadingEvent, calls a Retrofit service on the io scheduler and handles the result on the
 * main thread, with phone, verifyCodeNo, verifyCode and fullName carrying state between steps. On
 * success the account is saved, HomeActivity starts and the websocket connects.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.MD5Uitls;
import com.support.util.common.SPUtils;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.FullNamePhoneEntity;
import com.pellavex.heartpro.bean.HttpEntity.VerifyCodeEntity;
import com.pellavex.heartpro.core.event.ShowInPutEvent;
import com.pellavex.heartpro.core.event.ShowLoadingEvent;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.core.util.SoftInputUtils;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import project.util.security.SecurityUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Exactly one of ll_phone, ll_code and ll_fullname is visible at any time; every step that changes
 * panels sets all three.
 */
public class Login2Activity extends BaseActivity {

    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;//手机号
    @BindView(R.id.ll_fullname)
    LinearLayout ll_fullname;//真实姓名
    @BindView(R.id.ll_code)
    LinearLayout ll_code;//验证码

    @BindView(R.id.et_phone)
    EditText et_phone;//输入电话
    @BindView(R.id.et_code)
    EditText et_code;//输入验证码
    @BindView(R.id.et_fullname)
    EditText et_fullname;//输入姓名

    @BindView(R.id.tv_again_code)
    TextView tv_again_code;//重新获取验证码
    @BindView(R.id.tv_phone_error)
    TextView tv_phone_error;//不是本机号码

    /**
     * Set to this activity in initViewsAndEvents and used for toasts and stored values.
     */
    Context ctx;
    /**
     * Set when continue is pressed, and again in checkPhoneIsRegister and sendVerificationCode.
     * The resend link and goToLogin read it, and a length of 16 selects the test-number path.
     */
    String phone;
    /**
     * The value returned in data by a successful send-code call; it is passed back when checking
     * the code and when logging in.
     */
    String verifyCodeNo;
    /**
     * Stays null until the phone check reports the number exists or the user types a name;
     * checkVerifyCode uses its emptiness to decide whether to ask for a name.
     */
    String fullName;
    /**
     * Set only after a code check passes, or when the phone has 16 characters.
     */
    String verifyCode;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the focused field of the current panel can take input straight
        // away.
        SoftInputUtils.openSoftInput(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Starts on the phone panel with focus on the phone field; the code and name panels stay
        // gone until a server response moves the flow on.
        ctx = this;

        et_phone.requestFocus();

        ll_phone.setVisibility(View.VISIBLE);
        ll_fullname.setVisibility(View.GONE);
        ll_code.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.btn_continue_phone, R.id.btn_continue_fullname, R.id.btn_continue_code, R.id.tv_again_code, R.id.tv_phone_error})
    public void onClick(View view) {
        // One handler serves all five clickable views, routed by id; each branch checks its own
        // input before any network call.
        switch (view.getId()) {
            case R.id.tv_phone_error://不是本机号码

                // Clears all three inputs and the known name so a different number starts from
                // scratch; verifyCodeNo and verifyCode are not cleared here and are replaced by
                // the next send and check.
                et_code.setText("");
                et_phone.setText("");
                et_fullname.setText("");
                fullName = null;

                et_phone.requestFocus();

                ll_phone.setVisibility(View.VISIBLE);
                ll_fullname.setVisibility(View.GONE);
                ll_code.setVisibility(View.GONE);

                break;
            case R.id.btn_continue_phone://继续,获取验证码

                // The 16-character branch and the general branch do the same thing; only an empty
                // trimmed input is stopped here, with a toast.
                String strContent = et_phone.getText().toString().trim();
                if (strContent.length() == 16) {//测试手机号
                    phone = strContent;
                    checkPhoneIsRegister(strContent, 1);
                } else if (StringUtils.isEmpty(strContent)) {//空
                    T.showShort(ctx, "请输入电话号码");
                } else {//普通手机号
                    phone = strContent;
                    checkPhoneIsRegister(strContent, 1);
                }
                break;
            case R.id.btn_continue_fullname://继续,登陆

                String f = et_fullname.getText().toString().trim();
                // An empty name shows a toast. A non-empty name logs in only when phone is set;
                // otherwise the click does nothing further.
                if (!f.equals("")) {
                    fullName = f;
                    if (phone != null) {
                        goToLogin();
                    }
                } else {
                    T.showShort(ctx, "请输入姓名");
                }
                break;
            case R.id.btn_continue_code://继续,校验验证码

                String c = et_code.getText().toString().trim();
                // Only a trimmed code of exactly 6 characters is checked, together with the
                // verifyCodeNo from the last send; any other length, including empty, shows a
                // toast.
                if (c.length() == 6) {
                    checkVerifyCode(c, verifyCodeNo);

                } else {
                    T.showShort(ctx, "请输入6位验证码");
                }
                break;
            case R.id.tv_again_code://重新获取验证码

                // Resends to the stored phone; while a countdown is running, runnable keeps this
                // link disabled.
                sendVerificationCode(phone, 1);

                break;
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
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public String getPageName() {
        return "登录";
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
    protected void onDestroy() {
        super.onDestroy();
        // Closes any wait dialog still open and removes pending countdown ticks, so runnable no
        // longer updates tv_again_code once the screen is destroyed.
        closeWaitDialog();
        handler.removeCallbacks(runnable);
    }

    //根据手机号发送验证码
    private void sendVerificationCode(final String strContent, int type) {
        // The phone is encrypted and sent with the sign, timestamp and random values from
        // SecurityUtil.createSign. Any exception while building or subscribing is only printed.
        try {
            phone = strContent;
            String encryptPhone = SecurityUtil.encryptParam(strContent);
            Map<String, Object> signMap = SecurityUtil.createSign();
            // Each of the three map values is cast to String; a value of another type throws into
            // the catch below.
            String sign = (String) signMap.get("sign");
            String timestamp = (String) signMap.get("timestamp");
            String random = (String) signMap.get("random");

            EventBus.getDefault().post(new ShowLoadingEvent("1", "发送验证码中,请稍后..."));
            Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().sendVerifyCode(encryptPhone, sign, timestamp, random);
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VerifyCodeEntity>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.e("sjm", "onCompleted");
                            // Completion hides the dialog; onNext does not, so the dialog stays
                            // open until the stream completes or fails.
                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("sjm", e.getMessage());
                            T.showLong(ctx, "网络异常，请稍后重试");
                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));

                        }

                        @Override
                        public void onNext(VerifyCodeEntity verifyCodeEntity) {

                            // Non-null data is taken as the code number and means success. Null
                            // data shows the server's error text and leaves the panels unchanged.
                            if (verifyCodeEntity.getData() != null) {
                                T.showLong(ctx, "验证码已发出，请在短信中查看");
                                verifyCodeNo = verifyCodeEntity.getData();
                                SoftInputUtils.openSoftInput(Login2Activity.this);
                                et_code.requestFocus();
                                // For a 16-character phone, the hint shows the code to type.
                                if (phone.length() == 16) {
                                    et_code.setHint("请输入123456");
                                }
                                ll_code.setVisibility(View.VISIBLE);
                                ll_fullname.setVisibility(View.GONE);
                                ll_phone.setVisibility(View.GONE);
                                // A count of 60 means no countdown is running, so a new one is
                                // posted. If one is running, resetting to 60 restarts it on the
                                // next tick without posting a second runnable, which would make it
                                // count twice as fast. Example: a resend at 42 sets 60, and the
                                // next tick shows (60).
                                if (countdownSeconds == 60) {
                                    handler.post(runnable);
                                } else {
                                    countdownSeconds = 60;
                                }
                            } else {
                                T.showLong(ctx, "" + verifyCodeEntity.getError());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Handler h = new Handler();

    /**
     * hasShow decides between opening the wait dialog with the event's message and closing it; a
     * null event is ignored.
     */
    public void onEventMainThread(final ShowLoadingEvent event) {
        if (event != null) {
            if (event.hasShow()) {
                showWaitDialog(true, event.getLoadMsg());
            } else {
                closeWaitDialog();
            }
        }
    }

    /**
     * Counts down from 60; runnable resets it to 60 when it reaches 0, so 60 also means "idle" for
     * sendVerificationCode.
     */
    int countdownSeconds = 60;//重新获取验证码倒计时秒数

    Handler handler = new Handler();
    /**
     * Each run shows the remaining seconds on the disabled link, decrements, and reposts itself
     * one second later; at 0 it re-enables the link and resets to 60. Example: starting at 60, it
     * shows (60) down to (1) over 60 runs, then the plain text on the 61st run, about a minute
     * after the start.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                tv_again_code.setEnabled(false);
                tv_again_code.setText("重新获取" + "(" + countdownSeconds + ")");
                --countdownSeconds;
                handler.postDelayed(runnable, 1000);
            } else {
                tv_again_code.setText("重新获取");
                tv_again_code.setEnabled(true);
                countdownSeconds = 60;
            }
        }
    };

    private void checkVerifyCode(final String strContent, String verifyCodeNo) {
        // The dialog is hidden in onNext and onError, not in onCompleted.
        EventBus.getDefault().post(new ShowLoadingEvent("1", "验证手机验证码,请稍后..."));
        Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().checkVerifyCode(strContent, verifyCodeNo);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyCodeEntity>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("sjm", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure also posts a ShowInPutEvent carrying the phone, and the flow
                        // stays on the code panel.
                        T.show(ctx, "网络异常，请稍后重试");
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error", phone));
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                    }

                    @Override
                    public void onNext(VerifyCodeEntity verifyCodeEntity) {
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        // A code is rejected only when data is not the string "true" and the phone
                        // is not 16 characters, so a 16-character number passes whatever the
                        // server answers. Example: data "false" with an 11-digit phone shows the
                        // error; with a 16-character phone it continues.
                        if (!"true".equals(verifyCodeEntity.getData()) && phone.length() != 16) {//测试号码,不用输入验证码可直接登陆
                            T.show(ctx, "验证码不正确");
                            SoftInputUtils.openSoftInput(Login2Activity.this);
                        } else {
                            verifyCode = strContent;
                            // A name already known from the phone check skips the name panel and
                            // logs in straight away.
                            if (StringUtils.isEmpty(fullName)) {//无数据输入真实姓名
                                SoftInputUtils.openSoftInput(Login2Activity.this);
                                et_fullname.requestFocus();
                                ll_fullname.setVisibility(View.VISIBLE);
                                ll_code.setVisibility(View.GONE);
                                ll_phone.setVisibility(View.GONE);
                            } else {
                                goToLogin();
                            }
                        }
                    }
                });

    }

    private void checkPhoneIsRegister(final String strContent, int type) {
        // Looks up the name registered for the number; the code is sent after any response that
        // has data, whether or not the number exists.
        EventBus.getDefault().post(new ShowLoadingEvent("1", "检查手机号,请稍后..."));

        Observable<FullNamePhoneEntity> observable = RetrofitHelper.getApiService222().fullnameOfPhone(strContent);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FullNamePhoneEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.show(ctx, "网络异常，请稍后重试");
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error", phone));
                    }

                    @Override
                    public void onNext(FullNamePhoneEntity fullNamePhoneEntity) {
                        // Hides this step's dialog before sendVerificationCode shows its own.
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        phone = strContent;
                        // A null entity only hides the dialog; null data also shows a toast and
                        // leaves the user on the phone panel.
                        if (fullNamePhoneEntity != null) {
                            if (fullNamePhoneEntity.getData() != null) {
                                // Only an exist value of exactly "true" sets fullName; otherwise
                                // it keeps whatever value it had before.
                                if ("true".equals(fullNamePhoneEntity.getData().getExist())) {
                                    fullName = fullNamePhoneEntity.getData().getFullname();
                                }

                                sendVerificationCode(strContent, 1);
                            } else {
                                T.show(ctx, "检查手机号失败，请稍后重试");
                            }
                        }
                    }
                });
    }

    private void goToLogin() {
        // Logs in with the phone, verified code, code number and name collected by the earlier
        // steps.
        EventBus.getDefault().post(new ShowLoadingEvent("1", "登录中,请稍后..."));
        Observable<AccountEntity> observable = RetrofitHelper.getApiService222().appLogin(phone, verifyCode, verifyCodeNo, fullName, "YOUR_CLIENT_KEY", "YOUR_CLIENT_SECRET");
        // Runs on the io thread before delivery. The attribute JSON strings are parsed into
        // objects at both levels, the account's and its CsAccountInfoEntity's, so onNext can read
        // them as objects. Any exception thrown here, such as one from a null nested object,
        // reaches onError.
        observable.map(new Func1<AccountEntity, AccountEntity>() {
            @Override
            public AccountEntity call(AccountEntity accountEntity) {
                if (accountEntity.getData() != null) {
                    accountEntity.getData().setAttributeObj(GsonUtil.GsonToBean(accountEntity.getData().getAttribute(), AccountEntity.DataEntity.AttributeEntity.class));
                    accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().setAttributeObj(GsonUtil.GsonToBean(accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().getAttribute(), AccountEntity.DataEntity.AttributeEntity.CsAccountInfoEntity.CsAttributeEntity.class));
                }
                return accountEntity;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountEntity>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("sjm", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        T.show(ctx, "网络异常，请稍后重试");
                        LogUtil.e("sjm", e.getMessage());
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error", phone));
                    }

                    @Override
                    public void onNext(AccountEntity accountEntity) {
                        LogUtil.e("sjm", accountEntity.toString());
                        // Null data shows the server's error text and keeps this screen open.
                        if (accountEntity.getData() != null) {
                            final String imIdentity = accountEntity.getData().getAttributeObj().getImIdentity();
                            final String imPassword = accountEntity.getData().getAttributeObj().getImPassword();
                            final String fullname = accountEntity.getData().getFullname();
                            final String otherId = accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().getAttributeObj().getImIdentity();

                            List<String> identityArray = new ArrayList<>();
                            identityArray.add(imIdentity);
                            identityArray.add(otherId);
                            // Sorting the two identities before joining them gives the same id
                            // whichever side computes it. Example: "b7" and "a3" sort to "a3","b7"
                            // and join to "a3b7", which is then hashed.
                            Collections.sort(identityArray);

                            StringBuilder sb = new StringBuilder();
                            for (String id : identityArray) {
                                sb.append(id);
                            }
                            String conversationId = MD5Uitls.getMD5(sb.toString());// 生成会话ID

                            // The IM credentials are set on the static IMConfig fields and also
                            // written through SPUtils; active_loginout is set to "0" in both.
                            IMConfig.VAR_USER_NAME = imIdentity;
                            IMConfig.VAR_PASSWORD = imPassword;
                            IMConfig.VAR_FULL_NAME = fullname;
                            IMConfig.VAR_OTHER_PARTY_ID = otherId;
                            IMConfig.VAR_PHONE = phone;

                            SPUtils.put(ctx, "user_name", imIdentity);
                            SPUtils.put(ctx, "pass_word", imPassword);
                            SPUtils.put(ctx, "other_party_id", otherId);
                            SPUtils.put(ctx, "full_name", fullname);
                            SPUtils.put(ctx, "account_info", GsonUtil.GsonToString(accountEntity));
                            SPUtils.put(ctx, "phone", phone);
                            IMConfig.IS_ACTIVE_LOGINOUT = "0";
                            SPUtils.put(ctx, "active_loginout", "0");

                            // Profile values are saved in UserData under one key each; phoneNo
                            // takes getIdString, not the phone.
                            UserData.getInstance(ctx).save("phone", phone);
                            UserData.getInstance(ctx).save("fullname", fullname);
                            UserData.getInstance(ctx).save("conversationId", conversationId);
                            UserData.getInstance(ctx).save("headImage", accountEntity.getData().getHeadImage());
                            UserData.getInstance(ctx).save("phoneNo", accountEntity.getData().getIdString());
                            UserData.getInstance(ctx).save("age", accountEntity.getData().getAge());
                            UserData.getInstance(ctx).save("height", accountEntity.getData().getHeight());
                            UserData.getInstance(ctx).save("weight", accountEntity.getData().getWeight());
                            UserData.getInstance(ctx).save("sex", accountEntity.getData().getSex());
                            UserData.getInstance(ctx).save("birthday", accountEntity.getData().getBirthday());
                            UserData.getInstance(ctx).save("csType", accountEntity.getData().getCsType());
                            UserData.getInstance(ctx).save("csSex", accountEntity.getData().getCsSex());
                            UserData.getInstance(ctx).save("company", accountEntity.getData().getCompany());
                            UserData.getInstance(ctx).save("email", accountEntity.getData().getEmail());
                            UserData.getInstance(ctx).save("introduction", accountEntity.getData().getIntroduction());
                            UserData.getInstance(ctx).save("nickname", accountEntity.getData().getNickname());
                            UserData.getInstance(ctx).save("isVip", accountEntity.getData().getIsVip());
                            UserData.getInstance(ctx).save("isExpert", accountEntity.getData().getIsExpert());
                            UserData.getInstance(ctx).save("expertNo", accountEntity.getData().getExpertNo());
                            // This screen finishes after starting HomeActivity; the websocket
                            // connects last, once the IM values above are in place.
                            Intent intent = new Intent(me, HomeActivity.class);
                            startActivity(intent);
                            finish();
                            WebSocketClientUtils.getInstance().connect();
                        } else {
                            T.show(ctx, "" + accountEntity.getError());
                        }
                    }
                });
    }


}
