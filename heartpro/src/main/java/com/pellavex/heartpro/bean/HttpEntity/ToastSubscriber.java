package com.pellavex.heartpro.bean.HttpEntity;

import android.content.Context;
import android.support.annotation.CallSuper;

public abstract class ToastSubscriber<T> extends BaseSubscriber<T> {
    public ToastSubscriber(Context context) {
        super(context);
    }

    /**
     * Subclasses must call super.onError so the error message still reaches the user.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        // fully qualified: the simple name T is taken by the type parameter
        com.support.util.common.T.show(getContext(), e.getMessage());
    }


}
