/*
 * Retrofit suspend calls that download a file, ApiConfig or EventConfig from a full URL given at
 * call time, and post a file URL form field to the notify path.
 */
package com.pellavex.dralafen.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 配置文件下载
 */
interface ConfigService {

    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    @GET
    suspend fun config(@Url url: String): ApiConfig

    @GET
    suspend fun event(@Url url: String): EventConfig

    @FormUrlEncoded
    @POST("xingkang/dralafen/notify")
    suspend fun notify(@Field("fileUrl") fileUrl: String): NotifyResult
}
