/*
 * Retrofit declares every remote call here as a suspend POST. Each call takes its target as a
 * runtime @Url argument and an ApiReq as the body. The configured converter serializes the ApiReq
 * and parses the reply into ResultData of the declared payload type. Because none of these calls
 * wrap the result in Response, Retrofit throws HttpException on a non-2xx status. Network or parse
 * failures are thrown from the suspend call, so callers must catch them inside their coroutine.
 */
package com.pellavex.dralafen.network

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from this interface. Calling a method suspends
 * until the HTTP exchange and body conversion finish.
 */
interface ApiService {
    @POST
    suspend fun loginWechat(@Url url:String, @Body body: ApiReq): ResultData<Token>

    @POST
    suspend fun loginPhone(@Url url:String, @Body body: ApiReq): ResultData<Token>

    @POST
    suspend fun refresh(@Url url:String, @Body body: ApiReq):ResultData<String>

    @POST
    suspend fun sendVerifyCode(@Url url:String, @Body body: ApiReq): ResultData<String>

    @POST
    suspend fun idBindedWechat(@Url url:String, @Body body: ApiReq): ResultData<Boolean>

    @POST
    suspend fun idBindedPhone(@Url url:String, @Body body: ApiReq): ResultData<Boolean>

    @POST
    suspend fun registWechat(@Url url:String, @Body body:ApiReq): ResultData<Any>

    @POST
    suspend fun registPhone(@Url url:String, @Body body:ApiReq): ResultData<Any>

    @POST
    suspend fun userInfo(@Url url: String, @Body body:ApiReq):ResultData<User>

    /**
     * Calls typed ResultData<Any> leave the payload shape to the converter's default. Callers must
     * cast it or ignore it.
     */
    @POST
    suspend fun updateUserInfo(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun deleteUser(@Url url: String, @Body body: ApiReq): ResultData<Any>

    /**
     * The payload type is Any and both the URL and the body come from the caller. This lets one
     * method serve any endpoint whose reply content is not read as a typed object.
     */
    @POST
    suspend fun commonPost(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun idExist(@Url url: String, @Body body: ApiReq): ResultData<Boolean>

    @POST
    suspend fun userInfoOfOpenId(@Url url:String, @Body body: ApiReq): ResultData<WechatInfo>

    @POST
    suspend fun bindJiGuangRegistrationId(@Url url: String, @Body body: ApiReq): ResultData<Any>

    /**
     * The payload is a list of Report values, and callers should handle an empty list.
     */
    @POST
    suspend fun reportOfMonth(@Url url: String, @Body body: ApiReq): ResultData<List<Report>>

    @POST
    suspend fun longRangeReportOfMonth(@Url url: String, @Body body: ApiReq): ResultData<List<Report>>

    @POST
    suspend fun hospital(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun ossToken(@Url url: String, @Body body: ApiReq): ResultData<AliOSS>

    @POST
    suspend fun checkVerifyCode(@Url url: String, @Body body: ApiReq): ResultData<Boolean>

    /**
     * The payload is parsed as an Int, so a reply value outside Int range or with a fraction will
     * fail conversion.
     */
    @POST
    suspend fun getPhoneDaySendTimes(@Url url: String, @Body body: ApiReq): ResultData<Int>

    @POST
    suspend fun saveBaseInfo(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun deleteBaseInfo(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun queryBaseInfoList(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun beginTime(@Url url: String, @Body body: ApiReq): ResultData<String>

    @POST
    suspend fun addAnalysis(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun sportStatus(@Url url: String, @Body body: ApiReq): ResultData<SportStatus>

    @POST
    suspend fun saveBeginTime(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun saveEndTime(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun ackMessage(@Url url: String, @Body body: ApiReq): ResultData<Any>

    /**
     * Both message queries share the same List<Message> result type. Only the URL and the request
     * fields that the caller sets tell them apart.
     */
    @POST
    suspend fun queryMessages(@Url url: String, @Body body: ApiReq): ResultData<List<Message>>

    @POST
    suspend fun queryHistoryMessages(@Url url: String, @Body body: ApiReq): ResultData<List<Message>>

    @POST
    suspend fun queryHrRange(@Url url: String, @Body body: ApiReq): ResultData<HeartRate>

    @POST
    suspend fun queryCouponList(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun receiveCoupon(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun addDataSwitch(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun check(@Url url: String, @Body body: ApiReq): ResultData<Boolean>

    @POST
    suspend fun queryAnalysisList(@Url url: String, @Body body: ApiReq): ResultData<Any>

    @POST
    suspend fun addEvent(@Url url: String, @Body body: ApiReq): ResultData<Any>

    /**
     * The two sliding image calls return the distinct types CaptchaImage and CaptchaImageCheck.
     * The ApiReq carries slidingImageNo between them.
     */
    @POST
    suspend fun getSlidingImage(@Url url: String, @Body body: ApiReq): ResultData<CaptchaImage>

    @POST
    suspend fun checkSlidingImage(@Url url: String, @Body body: ApiReq): ResultData<CaptchaImageCheck>

    @POST
    suspend fun eventList(@Url url: String, @Body body: ApiReq): ResultData<List<Event>>

    @POST
    suspend fun angel(@Url url: String, @Body body: ApiReq): ResultData<Angel>

    @POST
    suspend fun addPoint(@Url url: String, @Body body: ApiReq): ResultData<Any>
}
