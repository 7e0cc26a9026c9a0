package com.support.util.okhttp.request;

import com.support.util.okhttp.OkHttpUtils;
import com.support.util.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 一次请求：execute() 同步执行，execute(callback) 异步执行并在主线程回调
 */
public class RequestCall {
    private final OtherRequest request;

    public RequestCall(OtherRequest request) {
        this.request = request;
    }

    private Call newCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request.generateRequest());
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    public void execute(final Callback callback) {
        final Call call = newCall();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                deliverError(callback, c, e);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(final Call c, final Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object o = callback.parseNetworkResponse(response);
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(o);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
