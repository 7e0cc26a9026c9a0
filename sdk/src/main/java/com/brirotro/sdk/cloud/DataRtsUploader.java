package com.brirotro.sdk.cloud;

import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.upload.DataUploader;
import com.brirotro.sdk.upload.LogUploader;
import com.brirotro.sdk.upload.RtsUploader;
import com.brirotro.sdk.upload.SubjectUploader;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Starts the SDK's uploaders and keeps the cloud token. The token is asked for with the app's id
 * and key (tokenRequestId, tokenRequestKey) and kept in the key-value store.
 */
public class DataRtsUploader {

    public static final String TAG = "DataRtsUploader";
    public static final String KEY_TOKEN = "key_cloud_token";

    public Context context;
    public volatile boolean refreshing;

    public static class InstanceHolder {
        public static final DataRtsUploader INSTANCE = new DataRtsUploader();
    }

    public static DataRtsUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String getToken() {
        return VivaLINKMMKV.defaultMMKV().getString(KEY_TOKEN, "");
    }

    public void init(Context context, VitalClient.Builder builder) {
        this.context = context.getApplicationContext();
        DataUploader.getInstance().init(context, builder.uploadStrategy);
        DataUploader.getInstance().start();
        LogUploader.getInstance().init(context, builder.uploadStrategy);
        LogUploader.getInstance().start();
        RtsUploader.getInstance().init(context, builder.uploadStrategy);
        SubjectUploader.getInstance().init(context);
    }

    public void refreshToken(Callback callback) {
        refreshToken(callback, true);
    }

    /**
     * Without force a token already held is answered at once. The callback may be null.
     */
    public void refreshToken(final Callback callback, boolean force) {
        if (!force && !StringUtils.isEmpty(getToken())) {
            complete(callback, getToken());
            return;
        }
        VitalClient.Builder builder = VitalClient.getInstance().getBuilder();
        String appId = builder == null ? null : (String) builder.getExtra(VitalClient.Builder.Key.appId);
        String appKey = builder == null ? null : (String) builder.getExtra(VitalClient.Builder.Key.appKey);
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onError(401, "no tokenRequestId or tokenRequestKey");
            }
            return;
        }
        refreshing = true;
        CloudApi.getInstance().getToken(appId, appKey)
                .subscribeOn(Schedulers.io())
                .subscribe(json -> {
                    refreshing = false;
                    int code = json.get("code").getAsInt();
                    JsonObject data = json.has("data") ? json.get("data").getAsJsonObject() : null;
                    if (code == 200 && data != null && data.has("token")) {
                        String token = data.get("token").getAsString();
                        VivaLINKMMKV.defaultMMKV().putString(KEY_TOKEN, token);
                        complete(callback, token);
                    } else if (callback != null) {
                        callback.onError(code, json.has("message") ? json.get("message").getAsString() : "token refused");
                    }
                }, throwable -> {
                    refreshing = false;
                    LogUtils.w(TAG, "token request failed: " + throwable.getMessage());
                    if (callback != null) {
                        callback.onError(3300, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    public final void complete(Callback callback, String token) {
        if (callback != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            callback.onComplete(data);
        }
    }
}
