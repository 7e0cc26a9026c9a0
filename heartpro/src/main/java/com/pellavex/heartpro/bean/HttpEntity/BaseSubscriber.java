package com.pellavex.heartpro.bean.HttpEntity;

import android.content.Context;

import rx.Subscriber;

/** A subscriber that keeps the context its error messages are shown in. */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public BaseSubscriber(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
