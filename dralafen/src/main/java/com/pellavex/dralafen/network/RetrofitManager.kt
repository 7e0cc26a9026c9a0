/*
 * Builds two lazily created Retrofit services on one base URL, both converting JSON with Gson. The
 * client for api adds HttpCommonInterceptor with an RSA public key from stored config, and the
 * client for apiConfig adds none.
 */
package com.pellavex.dralafen.network

import com.pellavex.dralafen.App
import com.pellavex.dralafen.util.SharePreferencesUtils
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {
    const val BASE_URL: String = "https://service.example"
    /**
     * The first thread to use this builds the service and later callers reuse it, so the key is
     * read only once and a key saved later won't reach this client.
     */
    val api: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(true))
                .build().create(ApiService::class.java)
    }
    val apiConfig: ConfigService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(false))
                .build().create(ConfigService::class.java)
    }

    internal fun getOkHttpClient(encrypt:Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .connectionPool(ConnectionPool(15,60,TimeUnit.SECONDS))
        if(encrypt){
            builder.addInterceptor(HttpCommonInterceptor(getRSAPublicKey()))
        }
        return builder.build()
    }

    private fun getRSAPublicKey(): String{
        return  SharePreferencesUtils.getApiConfig(App.instance)?.rsaPublicKey ?: ""
    }
}
