/*
 * Keeps the list of data-transfer channel providers as a JSON string in VivaLINKMMKV, along with
 * the time it was last saved. fetchChannels requests providers from CloudApi on an io thread and
 * handles the reply on the Android main thread. A code 200 saves the "providers" JSON and stamps
 * the time, and a 401 asks DataRtsUploader to refresh its token, up to three times per instance.
 * refreshIfExpired fetches only when the stamp is over a day old, and getChannels parses whatever
 * is stored into ViatomChannelModel objects.
 */
package com.brirotro.sdk.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.api.CloudApi;
import com.brirotro.sdk.cloud.DataRtsUploader;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.model.cloud.ViatomChannelModel;
import com.brirotro.sdk.open.VivaLINKMMKV;
import com.brirotro.sdk.utils.GSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据传输通道缓存
 */
public class ViatomChannelCache {

    public static final String CACHE_KEY = "viatom_channel_cache";
    public static final String CACHE_TIME_KEY = "viatom_channel_cache_time";

    public ViatomChannelCache() {
    }

    public static class SingletonHolder {
        public static final ViatomChannelCache INSTANCE = new ViatomChannelCache();
    }

    public static ViatomChannelCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取缓存中的数据
     *
     * @return
     */
    public String getCache() {
        // Returns "" when nothing has been saved. getChannels treats that as an empty list.
        return VivaLINKMMKV.defaultMMKV().getString(CACHE_KEY, "");
    }

    /**
     * 获取缓存时间
     *
     * @return
     */
    public final long getCacheTime() {
        // Defaults to 0, so refreshIfExpired always fetches when no cache time has been saved.
        return VivaLINKMMKV.defaultMMKV().getLong(CACHE_TIME_KEY, 0L);
    }

    /**
     * 刷新通道数据
     */
    public final void refresh() {
        // Uses the uploader's current token; the result arrives later, so the cache is not yet
        // updated when this returns.
        fetchChannels(DataRtsUploader.getToken());
    }

    /**
     * 缓存过期才刷新
     */
    public void refreshIfExpired() {
        // Adds 86,400,000 ms (one day) to the saved time. With a saved time of 0 the sum is long
        // past, so a refresh runs.
        long expiredTime = getCacheTime() + 24 * 60 * 60 * 1000;
        if (expiredTime < System.currentTimeMillis()) {
            refresh();
        }
    }

    /**
     * 强制刷新
     */
    public void forceRefresh() {
        refresh();
    }

    /**
     * Gson needs this generic type token to read the stored JSON array as an ArrayList of models.
     */
    public static Type LIST_TYPE = new TypeToken<ArrayList<ViatomChannelModel>>() {
    }.getType();


    /**
     * 获取通道列表
     *
     * @return
     */
    public List<ViatomChannelModel> getChannels() {
        // Reads the stored string twice, once for the empty check and once for parsing.
        if (StringUtils.isEmpty(getCache())) {
            return new ArrayList<>();
        }
        return (List<ViatomChannelModel>) GSON.fromJson(getCache(), LIST_TYPE);
    }

    /**
     * Shared by every fetch on this instance and only ever incremented. After the third token
     * refresh, later 401 replies return without action.
     */
    public int retryCount = 0;

    /**
     * The RxJava chain runs the request on an io thread and delivers onNext and onError on the
     * Android main thread.
     */
    public final void fetchChannels(String token) {
        CloudApi.getInstance().getProviders(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // "code" and "message" must be present; if either is missing, the
                            // exception is caught below and only logged.
                            int code = jsonObject.get("code").getAsInt();
                            String message = jsonObject.get("message").getAsString();
                            String tempData = null;
                            // When "data" is absent, tempData stays null, and a 200 reply then
                            // saves null under the cache key.
                            if (jsonObject.has("data")) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                JsonElement providers = data.get("providers");
                                tempData = providers.toString();
                            }
                            if (code == 200) {
                                saveCache(tempData);
                            } else if (code == 401) {
                                // The count rises before the check, so 401 replies one to three
                                // each trigger a refresh and the fourth onward do not.
                                retryCount++;
                                if (retryCount > 3) {
                                    return;
                                }
                                // The refresh callback only reads the new token into a local, so
                                // this fetch is not repeated from here.
                                DataRtsUploader.getInstance().refreshToken(new Callback() {
                                    @Override
                                    public void onComplete(Map<String, Object> data) {
                                        String token = (String) data.get("token");
                                    }

                                    @Override
                                    public void onError(int error, String errormsg) {

                                    }
                                }, true);
                            } else {
                                LogUtils.e("get viatom device channel error: " + message + ", code = " + code);
                            }
                        } catch (Exception e) {
                            LogUtils.e("get viatom device channel error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("get viatom device channel error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 保存缓存
     *
     * @param tempData
     */
    public final void saveCache(String tempData) {
        // The time stamp is written after the data, so a saved time implies data was saved at that
        // moment.
        VivaLINKMMKV.defaultMMKV().putString(CACHE_KEY, tempData);
        updateCacheTime();
    }

    /**
     * 更新缓存时间
     */
    public final void updateCacheTime() {
        VivaLINKMMKV.defaultMMKV().putLong(CACHE_TIME_KEY, System.currentTimeMillis());
    }

}
