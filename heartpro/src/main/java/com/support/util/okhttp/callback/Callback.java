package com.support.util.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在子线程解析，onError/onResponse 在主线程
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * 上传、下载进度（0 到 1）
     */
    public void inProgress(float progress) {
    }

    /**
     * 进度和总字节数；默认交给 inProgress(progress)
     */
    public void inProgress(float progress, long total) {
        inProgress(progress);
    }
}
