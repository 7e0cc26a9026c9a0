package com.lnyp.pswkeyboard.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.VerifyCodeEntity;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.sp.UserData;
import com.support.util.common.T;

import java.util.Map;

import project.util.security.SecurityUtil;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 短信验证：给自己的手机发验证码，输入正确后回调 onSuccess
 */
public class PopVerifyCode extends PopupWindow {

    public interface OnSuccess {
        void onSuccess();
    }

    private String verifyCodeNo;

    public PopVerifyCode(final Activity context, final OnSuccess onSuccess) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_verify_code, null);
        final EditText et_code = (EditText) view.findViewById(R.id.et_code);
        final String phone = UserData.getInstance(context).getConversationId();
        ((TextView) view.findViewById(R.id.tv_phone)).setText("验证码将发送到 " + phone);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> sign = SecurityUtil.createSign();
                RetrofitHelper.getApiService17().sendVerifyCode(SecurityUtil.encryptParam(phone), (String) sign.get("sign"),
                        (String) sign.get("timestamp"), (String) sign.get("random"))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VerifyCodeEntity>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                T.showShort(context, "网络异常，请稍后重试");
                            }

                            @Override
                            public void onNext(VerifyCodeEntity entity) {
                                verifyCodeNo = entity.getData();
                                T.showShort(context, verifyCodeNo != null ? "验证码已发出，请在短信中查看" : "" + entity.getError());
                            }
                        });
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitHelper.getApiService17().checkVerifyCode(et_code.getText().toString(), verifyCodeNo)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VerifyCodeEntity>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                T.showShort(context, "网络异常，请稍后重试");
                            }

                            @Override
                            public void onNext(VerifyCodeEntity entity) {
                                if ("true".equals(entity.getData())) {
                                    dismiss();
                                    onSuccess.onSuccess();
                                } else {
                                    T.showShort(context, "验证码错误");
                                }
                            }
                        });
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
