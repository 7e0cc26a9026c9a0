/*
 * Drives a chat-style phone login inside a RecyclerView: each row's type string picks an item
 * view, and submitting an input row starts the next step. A phone number is checked against the
 * server, a verification code is sent and then checked, a full name is requested when the server
 * has none, and finally the app login runs and stores the account. The steps share the phone,
 * fullName, verifyCodeNo and verifyCode fields, so each network callback relies on earlier steps
 * having filled them. New rows are requested by posting ShowInPutEvent and ShowLoadingEvent over
 * EventBus, and LoginSuccessEvent is posted once the account is saved.
 */
package com.pellavex.heartpro.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.support.util.MyRecyclerView.CommonRecyclerAdapter;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.MD5Uitls;
import com.support.util.common.PhoneUtil;
import com.support.util.common.SPUtils;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.FullNamePhoneEntity;
import com.pellavex.heartpro.bean.HttpEntity.VerifyCodeEntity;
import com.pellavex.heartpro.bean.LoginRegisterRecyclerEntity;
import com.pellavex.heartpro.core.event.LoginSuccessEvent;
import com.pellavex.heartpro.core.event.PhoneVerificationCodeEvent;
import com.pellavex.heartpro.core.event.ShowInPutEvent;
import com.pellavex.heartpro.core.event.ShowLoadingEvent;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.RecyclerItem.LoginRegister.ItemInput;
import com.pellavex.heartpro.ui.RecyclerItem.LoginRegister.ItemShow;
import com.pellavex.heartpro.ui.RecyclerItem.LoginRegister.ItemSystemShow;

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
 * Row types are plain strings taken from each LoginRegisterRecyclerEntity, and createItem accepts
 * only the ones it lists, so any type a row carries must appear there.
 */
public class LoginRegisterRecyclerAdapter extends CommonRecyclerAdapter<LoginRegisterRecyclerEntity> {

    private Context ctx;
    /**
     * Evaluates to 1000 * 60 * 3 = 180000, which is three minutes when read as milliseconds.
     */
    public static final int SHOW_TIME_DURATION = 1000 * 60 * 3;
    /**
     * Static, so its value is shared by every adapter instance and outlives any single one.
     */
    public static long lastShowTime = 0;
    /**
     * Identifier returned by the send-code request; checkVerifyCode sends it back with the typed
     * code, so sendVerificationCode must fill it first. A successful resend replaces it.
     */
    public String verifyCodeNo = "";
    /**
     * Set only after the server answers "true" for a code, and then passed to appLogin.
     */
    public String verifyCode = "";
    /**
     * Set by the click handler before the lookup starts, again in the lookup result, and by
     * sendVerificationCode; the later requests read it.
     */
    public String phone = "";
    /**
     * Empty means the name is still unknown, so after a correct code the adapter asks for it
     * instead of logging in. Filled from the registration lookup or from the name row.
     */
    public String fullName = "";

    /**
     * Keeps the context for building item views and showing toasts; the third super argument is
     * passed as null.
     */
    public LoginRegisterRecyclerAdapter(@Nullable List<LoginRegisterRecyclerEntity> data, Context context) {
        super(data, context, null);
        this.ctx = context;
    }

    @Override
    public Object getItemType(LoginRegisterRecyclerEntity itemType) {
        return itemType.getType();
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        AdapterItem item;
        switch ((String) type) {
            case "system_show_welcome":
                item = new ItemSystemShow(ctx, null);
                break;
            case "show_input_fullname":
                item = new ItemShow(ctx, null);
                break;
            case "show_fullname":
                item = new ItemSystemShow(ctx, onItemClickLitener);
                break;
            case "show_error_verification_code":
                item = new ItemSystemShow(ctx, onItemClickLitener);
                break;
            case "show_inputed_verification_code":
                item = new ItemShow(ctx, null);
                break;
            case "show_inputed_error_phone":
                item = new ItemShow(ctx, null);
                break;
            case "input_fullname":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_phone":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_verification_code":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_verification_code_is_ok":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_verification_code_network_error":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_phone_network_error":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_error_verification_code":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_error_phone":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_again_verification_code":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "input_phone_again":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            case "show_inputed_phone":
                item = new ItemShow(ctx, null);
                break;
            case "show_again_verification_code":
                item = new ItemShow(ctx, null);
                break;
            case "system_show_inputed_verification_code":
                item = new ItemSystemShow(ctx, null);
                break;
            case "system_show_inputed_errpr_verification_code":
                item = new ItemSystemShow(ctx, null);
                break;
            case "phone_no_register":
                item = new ItemInput(ctx, onItemClickLitener);
                break;
            default:
                throw new IllegalArgumentException("不合法的type");
        }
        return item;
    }

    /**
     * Handles a submitted row. Each case except input_verification_code_is_ok first removes the
     * clicked row at currentPosition, then validates or echoes the input and starts the matching
     * request. Types with no case here, including the show rows that carry this listener, are
     * ignored.
     */
    public OnItemClickLitener onItemClickLitener = new OnItemClickLitener() {
        @Override
        public void onItemClick(View view, LoginRegisterRecyclerEntity currentEntity, int currentPosition,
                                String inPutContent) {
            switch (currentEntity.getType()) {
                case "input_phone":
                    removeData(currentPosition);
                    // Both checks must pass; on failure the phone field keeps its old value and an
                    // input_error_phone row is requested with the rejected text, whose submit
                    // comes back to the next case.
                    if (PhoneUtil.isPhoneNumberValid(inPutContent) && !StringUtils.isEmpty(inPutContent)) {
                        phone = inPutContent;
                        // Mode 1 lets an unregistered number get the welcome row; the other phone
                        // cases behave the same except input_phone_again, which uses mode 2.
                        checkPhoneIsRegister(inPutContent, 1);
                    } else EventBus.getDefault().post(new ShowInPutEvent("input_error_phone", inPutContent));
                    break;
                case "input_error_phone":
                    removeData(currentPosition);
                    if (PhoneUtil.isPhoneNumberValid(inPutContent) && !StringUtils.isEmpty(inPutContent)) {
                        phone = inPutContent;
                        checkPhoneIsRegister(inPutContent, 1);
                    } else EventBus.getDefault().post(new ShowInPutEvent("input_error_phone", inPutContent));
                    break;
                case "input_phone_again":
                    removeData(currentPosition);
                    if (PhoneUtil.isPhoneNumberValid(inPutContent) && !StringUtils.isEmpty(inPutContent)) {
                        phone = inPutContent;
                        // Mode 2: an unregistered number gets no system_show_welcome row.
                        checkPhoneIsRegister(inPutContent, 2);
                    } else EventBus.getDefault().post(new ShowInPutEvent("input_error_phone", inPutContent));
                    break;
                case "phone_no_register":
                    removeData(currentPosition);
                    if (PhoneUtil.isPhoneNumberValid(inPutContent) && !StringUtils.isEmpty(inPutContent)) {
                        phone = inPutContent;
                        checkPhoneIsRegister(inPutContent, 1);
                    } else EventBus.getDefault().post(new ShowInPutEvent("input_error_phone", inPutContent));
                    break;
                case "input_phone_network_error":
                    removeData(currentPosition);
                    if (PhoneUtil.isPhoneNumberValid(inPutContent) && !StringUtils.isEmpty(inPutContent)) {
                        phone = inPutContent;
                        checkPhoneIsRegister(inPutContent, 1);
                    } else EventBus.getDefault().post(new ShowInPutEvent("input_error_phone", inPutContent));
                    break;
                // Submitting this row does nothing, and unlike every other case the row is not
                // removed.
                case "input_verification_code_is_ok":
                    break;
                case "input_verification_code":
                    removeData(currentPosition);
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_inputed_verification_code", inPutContent));
                    // Uses the verifyCodeNo stored by the last successful send; if no send has
                    // succeeded it is still the empty string.
                    checkVerifyCode(inPutContent, verifyCodeNo);
                    break;
                case "input_verification_code_network_error":
                    removeData(currentPosition);
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_inputed_verification_code", inPutContent));
                    checkVerifyCode(inPutContent, verifyCodeNo);
                    break;
                case "input_error_verification_code":
                    removeData(currentPosition);
                    // This system row type must match its createItem case string exactly, spelling
                    // included, or creating the row throws.
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_errpr_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_inputed_verification_code", inPutContent));
                    checkVerifyCode(inPutContent, verifyCodeNo);
                    break;
                case "input_again_verification_code":
                    removeData(currentPosition);
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_inputed_verification_code", inPutContent));
                    checkVerifyCode(inPutContent, verifyCodeNo);
                    break;
                // Resends the code to the stored phone in mode 2, so the follow-up prompt is
                // input_again_verification_code; the echo row is requested with null content.
                case "input_again_verification_code_click":
                    removeData(currentPosition);
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_again_verification_code", null));
                    sendVerificationCode(phone, 2);
                    break;
                case "input_fullname":
                    removeData(currentPosition);
                    inPutFullName(inPutContent);
                    break;
                // Only rebuilds the conversation: no request runs until the number typed into the
                // input_phone_again row is submitted.
                case "input_phone_again_click":
                    removeData(currentPosition);
                    EventBus.getDefault().post(new ShowInPutEvent("system_show_inputed_verification_code",
                            inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("show_inputed_error_phone", inPutContent));
                    EventBus.getDefault().post(new ShowInPutEvent("input_phone_again", inPutContent));
                    break;
            }
        }
    };

    /**
     * Records and echoes the name, then logs in; checkVerifyCode has already stored verifyCode by
     * the time the name row appears, and goToLogin sends it.
     */
    private void inPutFullName(String fullName) {
        this.fullName = fullName;
        EventBus.getDefault().post(new ShowInPutEvent("show_input_fullname", this.fullName));
        if (phone != null) {
            goToLogin();
        }
    }

    /**
     * Requests a verification code for phone. The number goes through SecurityUtil.encryptParam
     * and a fresh sign, timestamp and random triple from createSign accompanies it; the request
     * runs on the io scheduler and results arrive on the main thread. toMyPhone only selects the
     * follow-up row: 2 gives input_again_verification_code, any other value gives
     * input_verification_code.
     */
    private void sendVerificationCode(final String phone, final int toMyPhone) {
        this.phone = phone;
        Map<String, Object> signMap = SecurityUtil.createSign();
        Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().sendVerifyCode(SecurityUtil.encryptParam(phone),
                (String) signMap.get("sign"), (String) signMap.get("timestamp"), (String) signMap.get("random"));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyCodeEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a network-error toast is shown, loading state "0" is posted
                        // and a retry row input_verification_code_network_error is requested for
                        // the same phone.
                        T.show(ctx, "网络异常，请稍后重试");
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error", phone));
                    }

                    @Override
                    public void onNext(VerifyCodeEntity verifyCodeEntity) {
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                        // Null data means the send failed: the server's error text is toasted,
                        // where "" + makes a null error print as null, and
                        // input_phone_network_error is requested so the number can be entered
                        // again.
                        if (verifyCodeEntity.getData() != null) {
                            // Stored before the events are posted, so a code submitted from the
                            // new row is checked against this identifier.
                            verifyCodeNo = verifyCodeEntity.getData();
                            EventBus.getDefault().post(new PhoneVerificationCodeEvent(phone, verifyCodeNo));
                            EventBus.getDefault().post(new ShowInPutEvent(toMyPhone == 2 ? "input_again_verification_code" : "input_verification_code", phone));
                        } else {
                            T.show(ctx, "" + verifyCodeEntity.getError());
                            EventBus.getDefault().post(new ShowInPutEvent("input_phone_network_error", phone));
                        }
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names, so the success branch writes through
     * LoginRegisterRecyclerAdapter.this. The loading state "1" posted first is not cleared when
     * the code is correct and a name is known, because goToLogin follows directly.
     */
    private void checkVerifyCode(String verifyCode, String verifyCodeNo) {
        EventBus.getDefault().post(new ShowLoadingEvent("1", "登录中,请稍后..."));
        Observable<VerifyCodeEntity> observable = RetrofitHelper.getApiService17().checkVerifyCode(verifyCode, verifyCodeNo);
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
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error",
                                phone));
                        EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                    }

                    @Override
                    public void onNext(VerifyCodeEntity verifyCodeEntity) {
                        // Only the exact string "true" counts; null or any other value leads to
                        // input_error_verification_code, whose submit calls this method again with
                        // the same verifyCodeNo.
                        if ("true".equals(verifyCodeEntity.getData())) {
                            LoginRegisterRecyclerAdapter.this.verifyCode = verifyCode;
                            if (StringUtils.isEmpty(fullName)) {
                                EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                                EventBus.getDefault().post(new ShowInPutEvent("input_fullname", fullName));
                            } else goToLogin();
                        } else {
                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                            EventBus.getDefault().post(new ShowInPutEvent("input_error_verification_code",
                                    verifyCode));
                        }
                    }
                });
    }

    /**
     * Asks the server whether phone is registered. The phone parameter shadows the field: onError
     * reports the field, which the click handler has already set to the same number, and onNext
     * copies the parameter into the field.
     */
    private void checkPhoneIsRegister(String phone, int toMyPhone) {
        Observable<FullNamePhoneEntity> observable = RetrofitHelper.getApiService222().fullnameOfPhone(phone);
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
                        EventBus.getDefault().post(new ShowInPutEvent("input_phone_network_error",
                                LoginRegisterRecyclerAdapter.this.phone));
                    }

                    @Override
                    public void onNext(FullNamePhoneEntity fullNamePhoneEntity) {
                        LoginRegisterRecyclerAdapter.this.phone = phone;
                        // When the response or its data is null, nothing is posted and no code is
                        // sent.
                        if (fullNamePhoneEntity != null && fullNamePhoneEntity.getData() != null) {
                            // A registered number fills fullName from the server, so after a
                            // correct code the name prompt is skipped and goToLogin runs at once;
                            // exist "false" leaves fullName as it was.
                            if ("true".equals(fullNamePhoneEntity.getData().getExist())) {
                                fullName = fullNamePhoneEntity.getData().getFullname();
                                EventBus.getDefault().post(new ShowInPutEvent("show_fullname", fullName));
                            } else {
                                EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                                if (toMyPhone != 2) {
                                    EventBus.getDefault().post(new ShowInPutEvent("system_show_welcome", phone));
                                }
                            }
                            // Both branches send in mode 1, so this path always leads to
                            // input_verification_code; the echo of the typed number is requested
                            // right after the send starts, before its result arrives.
                            sendVerificationCode(phone, 1);
                            EventBus.getDefault().post(new ShowInPutEvent("show_inputed_phone", phone));
                        }
                    }
                });
    }

    private void goToLogin() {
        // Logs in with the phone, code, code identifier and name gathered by the earlier steps,
        // plus two constant app credential arguments.
        Observable<AccountEntity> observable = RetrofitHelper.getApiService222()
                .appLogin(phone, verifyCode, verifyCodeNo, fullName, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        // The attribute fields arrive as JSON strings; this step parses the account attribute and
        // then the nested CsAccountInfoEntity attribute into objects. It runs on the io thread,
        // because observeOn comes after it; null data skips parsing and is handled in onNext.
        observable.map(new Func1<AccountEntity, AccountEntity>() {
            @Override
            public AccountEntity call(AccountEntity accountEntity) {
                if (accountEntity.getData() != null) {
                    accountEntity.getData().setAttributeObj(GsonUtil.GsonToBean(accountEntity.getData()
                            .getAttribute(), AccountEntity.DataEntity.AttributeEntity.class));
                    accountEntity.getData().getAttributeObj().getCsAccountInfoEntity().setAttributeObj(GsonUtil
                            .GsonToBean(accountEntity.getData().getAttributeObj().getCsAccountInfoEntity
                                    ().getAttribute(), AccountEntity.DataEntity.AttributeEntity.CsAccountInfoEntity
                                    .CsAttributeEntity
                                    .class));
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
                        EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error",
                                phone));
                    }

                    @Override
                    public void onNext(AccountEntity accountEntity) {
                        LogUtil.e("sjm", accountEntity.toString());
                        if (accountEntity.getData() != null) {
                            // Relies on the objects parsed in the map step. The local fullName
                            // declared below shadows the field, which is left unchanged here.
                            String userId = accountEntity.getData().getAttributeObj().getImIdentity();
                            String password = accountEntity.getData().getAttributeObj().getImPassword();
                            String fullName = accountEntity.getData().getFullname();
                            String otherPartyId = accountEntity.getData().getAttributeObj().getCsAccountInfoEntity()
                                    .getAttributeObj().getImIdentity();
                            // The conversation id is the MD5 of both IM identities sorted and
                            // joined, so either side computes the same value: for user "b2" and
                            // other party "a1" the sorted list is a1, b2 and the hashed string is
                            // "a1b2".
                            List<String> listMD5 = new ArrayList<String>();
                            listMD5.add(userId);
                            listMD5.add(otherPartyId);
                            Collections.sort(listMD5);
                            StringBuilder sb = new StringBuilder();
                            for (String imAccount : listMD5) {
                                sb.append(imAccount);
                            }
                            String conversationId = MD5Uitls.getMD5(sb.toString());
                            // The IM credentials go to IMConfig's static fields for immediate use
                            // and to SPUtils under the keys below, along with the whole account
                            // serialized back to JSON.
                            IMConfig.VAR_USER_NAME = userId;
                            IMConfig.VAR_PASSWORD = password;
                            IMConfig.VAR_FULL_NAME = fullName;
                            IMConfig.VAR_OTHER_PARTY_ID = otherPartyId;
                            IMConfig.VAR_PHONE = phone;
                            SPUtils.put(ctx, "user_name", userId);
                            SPUtils.put(ctx, "pass_word", password);
                            SPUtils.put(ctx, "other_party_id", otherPartyId);
                            SPUtils.put(ctx, "full_name", fullName);
                            SPUtils.put(ctx, "account_info", GsonUtil.GsonToString(accountEntity));
                            SPUtils.put(ctx, "phone", phone);
                            // The flag is set to "0" both in memory and in SPUtils so the two
                            // copies agree.
                            IMConfig.IS_ACTIVE_LOGINOUT = "0";
                            SPUtils.put(ctx, "active_loginout", "0");
                            // Profile fields go to UserData, a store separate from SPUtils; phone
                            // and full name are written to both.
                            UserData.getInstance(ctx).save("phone", phone);
                            UserData.getInstance(ctx).save("fullname", fullName);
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
                            // Posted only after every value above has been written.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        } else {
                            // Null data is a failed login: a failure toast is shown, loading state
                            // "0" is posted and the code retry row is requested so a code can be
                            // submitted again.
                            T.show(ctx, "登录失败，请稍后重试");
                            EventBus.getDefault().post(new ShowLoadingEvent("0", null));
                            EventBus.getDefault().post(new ShowInPutEvent("input_verification_code_network_error",
                                    phone));
                        }
                    }
                });
    }

    /**
     * Callback used by the input rows and the two listener-carrying system rows; it hands over the
     * row's entity, its adapter position and the typed text, and the handler above dispatches on
     * the entity's type.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, LoginRegisterRecyclerEntity currentEntity, int currentPosition,
                         String inPutContent);
    }

    /**
     * Variant of the callback without the View argument that is also a View.OnClickListener.
     */
    public interface OnItemClickLiteners extends View.OnClickListener {
        void onItemClick(LoginRegisterRecyclerEntity currentEntity, int currentPosition, String inPutContent);

        void onClick(View v);
    }
}
