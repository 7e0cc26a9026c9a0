package com.pellavex.heartpro.core.http.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各个服务器的 Retrofit，方法名里的数字是服务器地址的最后一段
 */
public class RetrofitClient {
    private static Retrofit retrofit106;

    /**
     * 图文
     */
    public static synchronized Retrofit getInstance106() {
        if (retrofit106 == null) {
            retrofit106 = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.106:8081/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit106;
    }
}
