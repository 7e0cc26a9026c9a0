/*
 * Turns each Retrofit Response into its body, or fails the stream with an ErrorResponseException.
 * A response counts as failed when it is unsuccessful, has no body, or its body carries
 * errorResponse or a non-null error. The message comes from the body when present, otherwise
 * DEFAULT_ERROR_MESSAGE.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import android.content.Context;

import retrofit2.Response;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class ErrorCheckerTransformer<T extends Response<R>, R extends BaseResponse>
        implements Observable.Transformer<T, R> {

    public static final String DEFAULT_ERROR_MESSAGE = "no";

    private Context mContext;

    public ErrorCheckerTransformer(Context context) {
        mContext = context;
    }

    @Override
    public Observable<R> call(Observable<T> tObservable) {
        return tObservable.map(new Func1<T, R>() {
            @Override
            public R call(T t) {
                String errorMessage = null;
                // Failed HTTP status or null body goes to the else branch with the default
                // message. errorResponse takes priority over error. Example: errorResponse with
                // null msg gives "no"; errorResponse null and error "x" gives "x"; both null
                // returns the body.
                if (t.isSuccessful() && t.body() != null) {
                    if (t.body().errorResponse != null) {
                        errorMessage = t.body().errorResponse.msg;
                        if (errorMessage == null) {
                            errorMessage = DEFAULT_ERROR_MESSAGE;
                        }
                    } else {
                        if (t.body().getError() != null) {
                            errorMessage = t.body().getError();
                            if (errorMessage == null) {
                                errorMessage = DEFAULT_ERROR_MESSAGE;
                            }
                        }
                    }
                } else {
                    errorMessage = DEFAULT_ERROR_MESSAGE;
                }
                // A non-null message always ends the stream here, so subscribers see it in onError
                // and never receive the body.
                if (errorMessage != null) {
                    try {
                        throw new ErrorResponseException(errorMessage);
                    } catch (ErrorResponseException e) {
                        // Func1.call cannot throw checked exceptions, so the IOException subclass
                        // is wrapped by Exceptions.propagate to leave the mapper.
                        throw Exceptions.propagate(e);
                    }
                }
                // Reached only when every check passed, so the returned body is non-null.
                return t.body();
            }
        });

    }

}
