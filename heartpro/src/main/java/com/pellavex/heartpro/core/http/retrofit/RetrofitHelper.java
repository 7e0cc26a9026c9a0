package com.pellavex.heartpro.core.http.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各个服务器的 ApiService，方法名里的数字是服务器地址的最后一段
 */
public class RetrofitHelper {
    private static ApiService apiService17, apiService146, apiService160, apiService222;

    private static ApiService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 短信验证码
     */
    public static synchronized ApiService getApiService17() {
        if (apiService17 == null) {
            apiService17 = create("http://203.0.113.17:8081/");
        }
        return apiService17;
    }

    /**
     * 电话回拨
     */
    public static synchronized ApiService getApiService146() {
        if (apiService146 == null) {
            apiService146 = create("http://203.0.113.146:8081/");
        }
        return apiService146;
    }

    /**
     * 微信支付
     */
    public static synchronized ApiService getApiService160() {
        if (apiService160 == null) {
            apiService160 = create("http://203.0.113.160:8081/");
        }
        return apiService160;
    }

    /**
     * 登录、账号
     */
    public static synchronized ApiService getApiService222() {
        if (apiService222 == null) {
            apiService222 = create("http://203.0.113.222:8081/");
        }
        return apiService222;
    }
}
