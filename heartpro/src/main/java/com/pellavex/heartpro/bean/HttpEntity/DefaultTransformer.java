/*
 * Combines two transformers into one step for Retrofit response streams. It applies
 * SchedulerTransformer first, then ErrorCheckerTransformer, which unwraps each Response into its
 * body or turns it into an error.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import android.content.Context;

import retrofit2.Response;

import rx.Observable;

public class DefaultTransformer<T extends Response<R>, R extends BaseResponse>
        implements Observable.Transformer<T, R> {

    private Context mContext;

    public DefaultTransformer(Context context) {
        mContext = context;
    }

    @Override
    public Observable<R> call(Observable<T> tObservable) {
        // The context is passed on to ErrorCheckerTransformer; this class does not use it itself.
        return tObservable
                .compose(new SchedulerTransformer<T>())
                .compose(new ErrorCheckerTransformer<T, R>(mContext));
    }

}
