/*
 * Runs a sign-in screen that uses a phone number and an SMS code. Tapping the resend text first
 * asks the server whether the phone is registered, which decides whether a name must be entered.
 * It then requests an SMS code, keeps the returned id in verifyCodeNo and starts a 60-second
 * countdown. Tapping login validates the entered six-digit code, then sends phone, code, code id
 * and name to the login endpoint. A successful login stores account and IM credentials in
 * IMConfig, SPUtils and UserData, opens HomeActivity, shows a toast and connects the web socket.
 * Loading dialogs are driven by ShowLoadingEvent posts, which this class also receives on the main
 * thread.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.MD5Uitls;
import com.support.util.common.SPUtils;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.app.App;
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

public class Login3Activity extends BaseActivity {

    @BindView(R.id.bt_login)
    Button bt_login;

    @BindView(R.id.ll_fullname)
    LinearLayout ll_fullname;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.et_fullname)
    EditText et_fullname;

    @BindView(R.id.tv_again_code)
    TextView tv_again_code;

    /**
     * Last trimmed number read from et_phone. It is also overwritten by checkPhoneIsRegister and
     * sendVerificationCode, and is sent on login.
     */
    String phone;

    /**
     * Set only once a code has been accepted, just before goToLogin runs.
     */
    String verifyCode;

    /**
     * Id returned by the send-code request. It stays null until a code has been sent, and while it
     * is null the login path in onClick stops early.
     */
    String verifyCodeNo;

    /**
     * Name of a registered user as returned by the server, or null for a new number. When it is
     * empty, goToLogin takes the name from et_fullname instead.
     */
    String fullName;

    Context ctx ;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login3;
    }

    @Override
    protected void initViewsAndEvents() {

        ctx = this;

        // Hidden until checkPhoneIsRegister finds an unregistered number; INVISIBLE keeps its
        // space in the layout.
        ll_fullname.setVisibility(View.INVISIBLE);

        SoftInputUtils.openSoftInput(this);

        et_phone.requestFocus();

        // One watcher is shared by all three fields, since it rereads every field on each change.
        et_phone.addTextChangedListener(textWatcher);

        et_code.addTextChangedListener(textWatcher);

        et_fullname.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.bt_login, R.id.tv_again_code, R.id.iv_close})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_again_code:

                phone = et_phone.getText().toString().trim();

                if (StringUtils.isEmpty(phone)) {

                    T.showShort(ctx, "请输入电话号码");

                } else {

                    // countdownSeconds is 60 only when no countdown is running, so taps during a
                    // countdown do nothing. The code request goes through the registration check
                    // first, which then calls sendVerificationCode.
                    if (countdownSeconds == 60) {

                        checkPhoneIsRegister(phone);
                    }
                }

                break;

            case R.id.bt_login:
                phone = et_phone.getText().toString().trim();

                if (StringUtils.isEmpty(phone)) {

                    T.showShort(ctx, "请输入电话号码");

                } else if (verifyCodeNo == null) {

                    // Login needs the code id from an earlier send; without it there is nothing to
                    // check the code against.
                    T.showShort(ctx, "请获取验证码");

                } else {

                    String c = et_code.getText().toString().trim();

                    // The code is trimmed first, so surrounding spaces don't count. For example,
                    // "12345" has length 5 and is rejected here.
                    if (c.length() != 6) {

                        T.showShort(ctx, "请输入6位验证码");
                    } else {

                        // 16-character numbers log in without checking the code with the server
                        if (phone.length() == 16) {
                            verifyCode = c;
                            goToLogin();
                        } else {

                            // verifyCode is not set yet; checkVerifyCode sets it only after the
                            // server confirms the code.
                            checkVerifyCode(c, verifyCodeNo);
                        }
                    }
                }

                break;

            case R.id.iv_close:
                finish();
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

        closeWaitDialog();

        // Stops the countdown so it no longer posts to the views of a destroyed activity.
        handler.removeCallbacks(runnable);
    }

    private void sendVerificationCode(String strContent) {

        try {

            this.phone = strContent;

            // Only the encrypted phone is sent. The signature, timestamp and random value from
            // createSign go as separate request parameters.
            String encryptPhone = SecurityUtil.encryptParam(strContent);

            Map<String, Object> signMap = SecurityUtil.createSign();

            String sign = (String) signMap.get("sign");

            String timestamp = (String) signMap.get("timestamp");

            String random = (String) signMap.get("random");

            // Posted after encryption and signing, so if either throws, the catch below runs
            // without leaving a dialog open.
            EventBus.getDefault().post(new ShowLoadingEvent("1", "发送验证码中,请稍后..."));

            Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().sendVerifyCode(encryptPhone, sign, timestamp, random);

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VerifyCodeEntity>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.e("sjm", "onCompleted");
                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("sjm", e.getMessage());

                            T.showShort(ctx, "网络异常，请稍后重试");

                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        }

                        @Override
                        public void onNext(VerifyCodeEntity verifyCodeEntity) {

                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));

                            if (verifyCodeEntity.getData() != null) {

                                T.showShort(ctx, "验证码已发出，请在短信中查看");

                                // Non-null data is the code id. Null data means the server
                                // refused, and its error text is shown instead.
                                verifyCodeNo = verifyCodeEntity.getData();

                                SoftInputUtils.openSoftInput(Login3Activity.this);

                                et_code.requestFocus();

                                // Changes the code hint for 16-character numbers, matching the
                                // login branch in onClick for that length.
                                if (phone.length() == 16) {

                                    et_code.setHint("请输入123456");
                                }

                                // If no countdown is running, this starts one. Otherwise it resets
                                // the running one to 60 rather than posting a second runnable, so
                                // only one chain ticks.
                                if (countdownSeconds == 60) {

                                    handler.post(runnable);

                                } else {

                                    countdownSeconds = 60;
                                }

                            } else {
                                T.showShort(ctx, "" + verifyCodeEntity.getError());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Events marked to show open the wait dialog with their message; all others close it.
     */
    public void onEventMainThread(ShowLoadingEvent event) {
        if (event != null) {
            if (event.hasShow()) {
                showWaitDialog(true, event.getLoadMsg());
            } else {
                closeWaitDialog();
            }
        }
    }

    private void checkVerifyCode(String strContent, String verifyCodeNo) {

        EventBus.getDefault().post(new ShowLoadingEvent("1", "验证手机验证码,请稍后..."));

        // The server compares the typed code with the code that was sent under verifyCodeNo.
        Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().checkVerifyCode(strContent, verifyCodeNo);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyCodeEntity>() {

                    @Override
                    public void onCompleted() {
                        LogUtil.e("sjm", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                        T.show(ctx, "网络异常，请稍后重试");

                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error", phone));

                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                    }

                    @Override
                    public void onNext(VerifyCodeEntity verifyCodeEntity) {

                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));

                        // The server answers with the string "true" on a match. Any other value,
                        // including null, counts as a wrong code.
                        if ("true".equals(verifyCodeEntity.getData())) {
                            Login3Activity.this.verifyCode = strContent;

                            goToLogin();

                        } else {

                            T.show(ctx, "验证码不正确");

                            SoftInputUtils.openSoftInput(Login3Activity.this);
                        }
                    }
                });
    }

    private void checkPhoneIsRegister(String strContent) {

        EventBus.getDefault().post(new ShowLoadingEvent("1", "检查手机号,请稍后..."));

        // Returns whether the number exists and, if it does, the account's full name.
        Observable<FullNamePhoneEntity> observable = RetrofitHelper.getApiService222().fullnameOfPhone(strContent);

        observable.subscribeOn(Schedulers.io())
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

                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));

                        // The field may have changed since the request, so the number that was
                        // actually checked is stored again.
                        Login3Activity.this.phone = strContent;

                        if (fullNamePhoneEntity != null && fullNamePhoneEntity.getData() != null) {

                            if ("true".equals(fullNamePhoneEntity.getData().getExist())) {

                                Login3Activity.this.fullName = fullNamePhoneEntity.getData().getFullname();

                                ll_fullname.setVisibility(View.INVISIBLE);

                            } else {

                                Login3Activity.this.fullName = null;

                                // For a new number the name field appears, and the button shows
                                // the disabled look until the watcher sees all three fields
                                // filled.
                                ll_fullname.setVisibility(View.VISIBLE);

                                bt_login.setBackgroundResource(R.drawable.bt_login_disabled);
                            }

                            //发送短信验证码
                            sendVerificationCode(strContent);
                        } else {
                            // With null data no code is sent and the countdown does not start.
                            T.show(ctx, "检查手机号失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Only changes the login button's background. The button stays clickable, and onClick does its
     * own checks.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String p = et_phone.getText().toString();

            String c = et_code.getText().toString();

            String f = et_fullname.getText().toString();

            // When the name field is shown it is required too. For example, phone and code filled
            // but name empty gives the disabled look.
            if (ll_fullname.getVisibility() == View.VISIBLE) {


                if (p.equals("") || c.equals("") || f.equals("")) {

                    bt_login.setBackgroundResource(R.drawable.bt_login_disabled);
                } else {

                    bt_login.setBackgroundResource(R.drawable.bt_search_patch);
                }
            } else {


                if (p.equals("") || c.equals("")) {

                    bt_login.setBackgroundResource(R.drawable.bt_login_disabled);
                } else {

                    bt_login.setBackgroundResource(R.drawable.bt_search_patch);
                }
            }
        }
    };

    /**
     * 60 means idle, and any other value means a countdown is in progress; both onClick and
     * sendVerificationCode test for this.
     */
    int countdownSeconds = 60;

    /**
     * Created on the main thread when the activity is constructed, so the runnable runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler();

    /**
     * Each run shows the remaining count, decrements it and reposts itself one second later.
     * Starting at 60, the label counts down from 60 to 1 over about 60 seconds. The run that finds
     * 0 restores the label, re-enables it and resets the count to 60.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (Login3Activity.this.countdownSeconds > 0) {

                Login3Activity.this.tv_again_code.setEnabled(false);

                Login3Activity.this.tv_again_code.setText("重新获取(" + Login3Activity.this.countdownSeconds + ")");

                Login3Activity.this.countdownSeconds--;

                handler.postDelayed(this, 1000);

            } else {

                Login3Activity.this.tv_again_code.setText("重新获取");

                Login3Activity.this.tv_again_code.setEnabled(true);

                Login3Activity.this.countdownSeconds = 60;
            }
        }
    };

    private void goToLogin(){

        // fullName is empty for an unregistered number, so the typed name is then required. If it
        // is missing, the field is shown and focused, and login stops here without a request.
        if(StringUtils.isEmpty(fullName)){

            if (et_fullname.getText().toString().equals("")) {

                SoftInputUtils.openSoftInput(Login3Activity.this);

                et_fullname.requestFocus();

                ll_fullname.setVisibility(View.VISIBLE);

                T.showShort(Login3Activity.this,"请输入姓名");

                return;
            } else {

                fullName = et_fullname.getText().toString();
            }
        }

        EventBus.getDefault().post(new ShowLoadingEvent("1", "登录中,请稍后..."));

        // Phone, code, code id and name come from fields set earlier in the flow; the last two
        // arguments are fixed strings.
        Observable<AccountEntity> observable = RetrofitHelper.getApiService222().appLogin(phone, verifyCode, verifyCodeNo, fullName, "e7f6fbb11e106ecf606fd6293f2bbc93", "c21f969b5f03d33d43e04f8f136e7682");

        // Runs on the io thread and turns the attribute JSON strings, at two levels, into objects
        // so the main-thread code can read them. If a nested object is missing, the exception
        // thrown here is delivered to onError.
        observable.map(new Func1<AccountEntity, AccountEntity>() {
            @Override
            public AccountEntity call(AccountEntity accountEntity) {

                if (accountEntity.getData() != null) {

                    accountEntity.getData().setAttributeObj(GsonUtil.GsonToBean(accountEntity.getData().getAttribute(), AccountEntity.DataEntity.AttributeEntity.class));

                    accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().setAttributeObj(GsonUtil.GsonToBean(accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().getAttribute(), AccountEntity.DataEntity.AttributeEntity.CsAccountInfoEntity.CsAttributeEntity.class));
                }

                return accountEntity;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AccountEntity>() {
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

                EventBus.getDefault().post(new ShowLoadingEvent("0", null));

                // Null data means login failed: the server's error text is shown and nothing is
                // stored.
                if (accountEntity.getData() != null) {

                    String imIdentity = accountEntity.getData().getAttributeObj().getImIdentity();

                    String imPassword = accountEntity.getData().getAttributeObj().getImPassword();

                    String fullname = accountEntity.getData().getFullname();

                    String otherId = accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().getAttributeObj().getImIdentity();

                    // Sorting the two ids before joining makes the result the same whichever side
                    // builds it. For example, ids "b2" and "a1" both give "a1b2" before hashing.
                    List<String> identityArray = new ArrayList<>();

                    identityArray.add(imIdentity);

                    identityArray.add(otherId);

                    Collections.sort(identityArray);

                    StringBuilder conversationStr = new StringBuilder();

                    for (String item :
                            identityArray) {

                        conversationStr.append(item);
                    }

                    //当前用户和客服之间的会话id
                    String conversationId = MD5Uitls.getMD5(conversationStr.toString());

                    // IMConfig holds the values in memory, and SPUtils and UserData below store
                    // the same values through ctx.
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
                    // The flag is set to "0" both in IMConfig and in SPUtils, so the two agree.
                    IMConfig.IS_ACTIVE_LOGINOUT = "0";

                    SPUtils.put(ctx, "active_loginout", "0");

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
                    UserData.getInstance(ctx).save("csAccount", accountEntity.getData().getAttributeObj().getCsAccountInfo().getAccount());
                    UserData.getInstance(ctx).save("csIdentity", accountEntity.getData().getAttributeObj().getCsAccountInfo().getAttributeObj().getImIdentity());

                    // Home is started and this screen finished before the toast and the socket
                    // connect. The toast uses App.context rather than this activity.
                    Intent intent = new Intent(Login3Activity.this.me, HomeActivity.class);

                    Login3Activity.this.startActivity(intent);

                    Login3Activity.this.finish();

                    loginSuccess(App.context);

                    //连接web socket
                    WebSocketClientUtils.getInstance().connect();

                } else {
                    T.show(ctx, "" + accountEntity.getError());
                }
            }
        });
    }

    /**
     * Shows a short, centered toast with a custom layout. It takes any Context and is called with
     * the application context after this activity has finished.
     */
    public static void loginSuccess(Context context) {

        Toast result = new Toast(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflate.inflate(R.layout.toast_login_success, null);

        result.setView(v);

        result.setGravity(Gravity.CENTER, 0, 0);

        result.setDuration(Toast.LENGTH_SHORT);

        result.show();

    }
}
