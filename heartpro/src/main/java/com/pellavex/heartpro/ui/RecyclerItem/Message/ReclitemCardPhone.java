/*
 * Shows a phone-card chat message and, when tapped, asks the server to connect the user's own
 * number with the number on the card. handleData pulls the target number out of the message JSON
 * into the phone field, so it must run before a click can use it. setItemClick reads the user's
 * number from SharedPreferences and passes both numbers to callPhone. callPhone shows a loading
 * dialog, runs the request on the IO scheduler and handles the reply on the main thread, where the
 * dialog is dismissed and a toast reports the outcome.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.view.View;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.common.SPUtils;
import com.support.util.common.ShowLoadWindowUtil;
import com.support.util.common.T;
import com.pellavex.heartpro.bean.HttpEntity.CallPhone;
import com.pellavex.heartpro.bean.HttpEntity.CardPhoneEntity;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.jalnovel.pellavex.R;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 电话卡片
 */

public class ReclitemCardPhone implements AdapterItem<BaseMessage> {
    /**
     * Target number from the last bound message; null until handleData has run.
     */
    String phone;
    Context mContext;

    public ReclitemCardPhone(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_phone;
    }

    @Override
    public void bindViews(View root) {

    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(BaseMessage baseMessage, final int position) {
        // Gson maps the JSON body onto CardPhoneEntity, and only its phone field is kept.
        CardPhoneEntity CardPhone = GsonUtil.GsonToBean(baseMessage.getMessageContent(), CardPhoneEntity.class);
        phone=CardPhone.phone;
    }

    @Override
    public void setItemClick(Context context, View view) {
        // The stored "phone" preference, defaulting to an empty string, is the first party of the
        // call; the card's number is the second.
        String firstcall= SPUtils.get(mContext,"phone","").toString();
        callPhone(firstcall,phone);
    }
    private void callPhone(String firstcall ,String secondcall) {
        ShowLoadWindowUtil.showLoadDialog(0.4f,mContext,"正在呼叫");
        // The request is an Rx Observable, so the dialog shown just before stays up until onNext
        // or onError dismisses it.
        Observable<CallPhone> observable = RetrofitHelper.getApiService146().callPhone(firstcall,secondcall);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CallPhone>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted only logs, so the dialog is dismissed in onNext and onError
                        // instead.
                        LogUtil.e("sjm", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.show(mContext, "网络异常，请稍后重试");
                        ShowLoadWindowUtil.dismiss();
                    }

                    @Override
                    public void onNext(CallPhone result) {
                        ShowLoadWindowUtil.dismiss();
                        // Success needs an exact "ok" status; any other value, including null,
                        // takes the failure branch because equals is called on the literal.
                        if ("ok".equals(result.status)) {
                            T.show(mContext, "呼叫成功，请接听来电");
                        } else {
                            T.show(mContext, "呼叫失败");
                        }
                    }
                });
    }
}
