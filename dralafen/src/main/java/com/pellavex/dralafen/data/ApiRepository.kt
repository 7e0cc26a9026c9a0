/*
 * Wraps the app's backend endpoints as suspend calls. Each call moves to Dispatchers.IO, reads its
 * own entry of the downloaded ApiConfig, fills an ApiReq with only the fields that endpoint uses,
 * and posts it to that entry's url through RetrofitManager. The config comes from the preferences,
 * so apiConfig must have saved one before the first endpoint call in a process. Many calls pass
 * the reply through handleToken, which uses the shared isLogoutActivityTop flag to open
 * LogoutActivity once when the server rejects the credential. Methods either unwrap the reply's
 * data or return the whole ResultData so that callers can read its error field.
 */
package com.pellavex.dralafen.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.net.toUri
import com.pellavex.dralafen.App
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.network.Angel
import com.pellavex.dralafen.network.ApiConfig
import com.pellavex.dralafen.network.ApiReq
import com.pellavex.dralafen.network.CaptchaImage
import com.pellavex.dralafen.network.CaptchaImageCheck
import com.pellavex.dralafen.network.Event
import com.pellavex.dralafen.network.EventConfig
import com.pellavex.dralafen.network.HeartRate
import com.pellavex.dralafen.network.Message
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.network.ResultData
import com.pellavex.dralafen.network.RetrofitManager
import com.pellavex.dralafen.network.SportStatus
import com.pellavex.dralafen.network.Token
import com.pellavex.dralafen.network.User
import com.pellavex.dralafen.network.WechatInfo
import com.pellavex.dralafen.ui.login.LogoutActivity
import com.pellavex.dralafen.ui.viewmodel.Progress
import com.pellavex.dralafen.util.FileUtils
import com.pellavex.dralafen.util.SharePreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.io.IOException

/**
 * One shared instance per process. The private constructor leaves the companion's lazy instance as
 * the only way to get one, so every caller shares the same lazy config and the same logout flag.
 */
class ApiRepository private constructor() {

    companion object {
        /**
         * Where the config with the API addresses is downloaded from, relative to BASE_URL.
         */
        private const val CONFIG_URL = "xingkang/dralafen/config"

        /**
         * Built on first access. Kotlin's default lazy is synchronized, so callers that arrive at
         * the same time on different threads still get a single object.
         */
        val instance: ApiRepository by lazy {
            ApiRepository()
        }

        /**
         * The instance property already compiles to a JVM getter named getInstance, so this
         * function gets a different JVM name to avoid a clashing signature. From Java,
         * instanceOf() and getInstance() return the same object.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    /**
     * Read on the first use of any endpoint method. If createConfig throws, the lazy stays
     * uninitialized and the next access tries again, so calls start to work once apiConfig has
     * saved a config. After a successful read, the value is kept for the life of the process, so a
     * config saved later by apiConfigWork is not seen through this property.
     */
    val config: ApiConfig by lazy {
        createConfig()
    }

    /**
     * Set to true only by handleToken in this class. While it is true, handleToken returns at
     * once, so further invalid-credential replies start no second LogoutActivity. It is public, so
     * other code can read or clear it.
     */
    var isLogoutActivityTop = false

    suspend fun apiConfig() {
        // Returns nothing; any network or parsing exception from the config request reaches the
        // caller. That caller decides whether config can be used yet.
        return withContext(Dispatchers.IO) {
            apiConfigWork()
        }
    }

    /**
     * Exchanges the given code for WechatInfo and returns only its data field. No token is
     * involved here, and handleToken is not called.
     */
    suspend fun userInfoOfOpenId(code: String): WechatInfo {
        // Every endpoint method runs its request inside withContext(Dispatchers.IO), so callers
        // may use it from the main thread. Retrofit exceptions, such as a failed connection, are
        // not caught and reach the caller.
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000002`
            val req = ApiReq().apply {
                this.code = code
            }
            RetrofitManager.api.userInfoOfOpenId(apiConfig.url, req).data
        }
    }

    /**
     * Unwraps the reply to a plain Boolean, so the server's error text is not visible to the
     * caller. idBindedPhone and idBindedWechat return the whole ResultData instead.
     */
    suspend fun idExist(id: String): Boolean {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000003`
            val req = ApiReq().apply {
                this.id = id
            }
            RetrofitManager.api.idExist(apiConfig.url, req).data
        }
    }

    /**
     * Returns the whole ResultData, so the caller can read both the Boolean and any error.
     */
    suspend fun idBindedPhone(id: String): ResultData<Boolean> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000004`
            val req = ApiReq().apply {
                this.id = id
            }
            RetrofitManager.api.idBindedPhone(apiConfig.url, req)
        }
    }

    suspend fun idBindedWechat(id: String): ResultData<Boolean> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000005`
            val req = ApiReq().apply {
                this.id = id
            }
            RetrofitManager.api.idBindedWechat(apiConfig.url, req)
        }
    }

    /**
     * Copies all eleven arguments one to one into ApiReq and returns the raw ResultData.
     * handleToken is not called, because no access token is sent.
     */
    suspend fun registWechat(
        accessToken: String,
        openId: String,
        phone: String,
        verifyCode: String,
        verifyNo: String,
        headImgKey: String,
        name: String,
        sex: String,
        birthDay: String,
        height: String,
        weight: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000006`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.openId = openId
                this.phone = phone
                this.verifyCode = verifyCode
                this.verifyNo = verifyNo
                this.headImgKey = headImgKey
                this.name = name
                this.sex = sex
                this.birthDay = birthDay
                this.height = height
                this.weight = weight
            }
            RetrofitManager.api.registWechat(apiConfig.url, req)
        }
    }

    /**
     * Sends the same profile fields as registWechat without accessToken and openId, to a different
     * config entry.
     */
    suspend fun registPhone(
        phone: String,
        verifyCode: String,
        verifyNo: String,
        headImgKey: String,
        name: String,
        sex: String,
        birthDay: String,
        height: String,
        weight: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000007`
            val req = ApiReq().apply {
                this.phone = phone
                this.verifyCode = verifyCode
                this.verifyNo = verifyNo
                this.headImgKey = headImgKey
                this.name = name
                this.sex = sex
                this.birthDay = birthDay
                this.height = height
                this.weight = weight
            }
            RetrofitManager.api.registPhone(apiConfig.url, req)
        }
    }

    /**
     * Returns the whole ResultData<Token>, so a rejected login arrives as a reply with an error
     * rather than as an exception.
     */
    suspend fun loginWechat(
        accessToken: String,
        openId: String,
    ): ResultData<Token> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000008`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.openId = openId
            }
            RetrofitManager.api.loginWechat(apiConfig.url, req)
        }
    }

    /**
     * Phone login reuses the verifyCode and verifyNo pair that the caller got through
     * sendVerifyCode and may have confirmed with checkVerifyCode.
     */
    suspend fun loginPhone(
        phone: String,
        verifyCode: String,
        verifyNo: String,
    ): ResultData<Token> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000009`
            val req = ApiReq().apply {
                this.phone = phone
                this.verifyCode = verifyCode
                this.verifyNo = verifyNo
            }
            RetrofitManager.api.loginPhone(apiConfig.url, req)
        }
    }

    /**
     * Posts the token, lets handleToken react to an invalid-credential error, and then returns the
     * unwrapped Boolean.
     */
    suspend fun check(
        accessToken: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000010`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.check(apiConfig.url, req)

            // Runs before the value is returned, so LogoutActivity may already be starting when
            // the caller receives the result.
            handleToken(data)

            data.data
        }
    }

    /**
     * Same pattern as check, but it returns the whole ResultData<String> after handleToken has
     * seen it.
     */
    suspend fun refresh(
        accessToken: String,
    ): ResultData<String> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000011`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.refresh(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Returns only the User from the reply, after handleToken has checked the error field.
     */
    suspend fun userInfo(
        accessToken: String,
    ): User {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000012`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.userInfo(apiConfig.url, req)

            handleToken(data)

            data.data
        }
    }

    /**
     * Sends the same profile fields as the registration calls together with the token. The whole
     * reply is returned after handleToken.
     */
    suspend fun updateUserInfo(
        accessToken: String,
        headImgKey: String,
        name: String,
        sex: String,
        birthDay: String,
        height: String,
        weight: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000013`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.headImgKey = headImgKey
                this.name = name
                this.sex = sex
                this.birthDay = birthDay
                this.height = height
                this.weight = weight
            }
            val data = RetrofitManager.api.updateUserInfo(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Same token-checked unwrap as userInfo, for the Angel data.
     */
    suspend fun angel(
        accessToken: String,
    ): Angel {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000014`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.angel(apiConfig.url, req)

            handleToken(data)

            data.data
        }
    }

    /**
     * The two optional arguments come from a solved sliding-image check, and the method returns
     * only the reply's String data.
     */
    suspend fun sendVerifyCode(
        phone: String,
        slidingImageNo: String?,
        x: String?
    ): String {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000015`
            val req = ApiReq().apply {
                this.phone = phone
                // Each captcha field is assigned only when its argument is not null. With nulls,
                // the request leaves those fields at ApiReq's defaults.
                slidingImageNo?.let {
                    this.slidingImageNo = slidingImageNo
                }
                x?.let {
                    this.x = x
                }
            }
            RetrofitManager.api.sendVerifyCode(apiConfig.url, req).data
        }
    }

    /**
     * Returns only the Boolean, with no token and no handleToken call.
     */
    suspend fun checkVerifyCode(
        phone: String,
        verifyCode: String,
        verifyNo: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000016`
            val req = ApiReq().apply {
                this.phone = phone
                this.verifyCode = verifyCode
                this.verifyNo = verifyNo
            }
            RetrofitManager.api.checkVerifyCode(apiConfig.url, req).data
        }
    }

    /**
     * Sends an ApiReq with no fields set. The slidingImageNo and x sent later to checkSlidingImage
     * or sendVerifyCode are separate arguments that the caller supplies.
     */
    suspend fun getSlidingImage(): CaptchaImage {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000017`
            val req = ApiReq()
            RetrofitManager.api.getSlidingImage(apiConfig.url, req).data
        }
    }

    suspend fun checkSlidingImage(slidingImageNo: String, x: String): CaptchaImageCheck {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000018`
            val req = ApiReq().apply {
                this.slidingImageNo = slidingImageNo
                this.x = x
            }
            RetrofitManager.api.checkSlidingImage(apiConfig.url, req).data
        }
    }

    /**
     * Returns the Int from the reply's data field for the given phone.
     */
    suspend fun getPhoneDaySendTimes(phone: String): Int {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000019`
            val req = ApiReq().apply {
                this.phone = phone
            }
            RetrofitManager.api.getPhoneDaySendTimes(apiConfig.url, req).data
        }
    }

    suspend fun ossToken(accessToken: String): AliOSS{
        // accessToken is not passed on to the request
        return withContext(Dispatchers.IO) {
            // ossTokenWork takes the token from SharePreferencesUtils itself, so the value sent is
            // whatever is saved in the preferences at that moment.
            ossTokenWork()
        }
    }

    /**
     * Sends the token and a dataKey, and returns the whole reply after handleToken.
     */
    suspend fun addDataSwitch(
        accessToken: String,
        dataKey: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000021`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataKey = dataKey
            }
            val data = RetrofitManager.api.addDataSwitch(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Returns a new list instead of the server's list, so every element is a freshly built Report.
     */
    suspend fun reportOfMonth(
        accessToken: String,
        dataTimestamp: String
    ): List<Report> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000022`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            val data = RetrofitManager.api.reportOfMonth(apiConfig.url, req)

            handleToken(data)

            // Copies each server report into a new Report with false as its first constructor
            // argument, keeping all other fields and the order. For example, two reports in give
            // two Reports out, and an empty data list gives an empty result.
            val reportList = ArrayList<Report>()
            data.data.forEach { report ->
                reportList.add(
                    Report(
                        false,
                        report.dataTimestamp,
                        report.version,
                        report.key,
                        report.reportTimestamp,
                        report.reportNo,
                        report.startTimestamp,
                        report.endTimestamp
                    )
                )
            }

            reportList
        }
    }

    /**
     * Uses the same config entry and request as reportOfMonth but posts through commonPost. It
     * returns the raw ResultData<Any> without building Report objects.
     */
    suspend fun reportOfMonthFlutter(
        accessToken: String,
        dataTimestamp: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000022`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            val data = RetrofitManager.api.commonPost(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Mirrors reportOfMonth on config entry `000030`. The only other difference is the first
     * Report argument.
     */
    suspend fun longRangeReportOfMonth(
        accessToken: String,
        dataTimestamp: String
    ): List<Report> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000030`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            val data = RetrofitManager.api.longRangeReportOfMonth(apiConfig.url, req)

            handleToken(data)

            val reportList = ArrayList<Report>()
            // Same copy as in reportOfMonth, but with true as the first constructor argument for
            // every element.
            data.data.forEach { report ->
                reportList.add(
                    Report(
                        true,
                        report.dataTimestamp,
                        report.version,
                        report.key,
                        report.reportTimestamp,
                        report.reportNo,
                        report.startTimestamp,
                        report.endTimestamp
                    )
                )
            }

            reportList
        }
    }

    /**
     * Raw commonPost counterpart of longRangeReportOfMonth, with the same config entry and request
     * fields.
     */
    suspend fun longRangeReportOfMonthFlutter(
        accessToken: String,
        dataTimestamp: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000030`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            val data = RetrofitManager.api.commonPost(apiConfig.url, req)

            handleToken(data)
            data
        }
    }

    /**
     * Sends no access token, and handleToken is not called. addPointOnline posts the same data and
     * dataTimestamp plus the token to a different entry.
     */
    suspend fun addPoint(
        data: String,
        dataTimestamp: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000023`
            val req = ApiReq().apply {
                this.data = data
                this.dataTimestamp = dataTimestamp
            }
            RetrofitManager.api.addPoint(apiConfig.url, req)
        }
    }

    /**
     * Returns only the String data of the reply, and skips handleToken.
     */
    suspend fun beginTime(accessToken: String): String {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000024`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.beginTime(apiConfig.url, req).data
        }
    }

    /**
     * Sends only the token, with no time value. saveEndTime below does the same against its own
     * entry.
     */
    suspend fun saveBeginTime(accessToken: String): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000025`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.saveBeginTime(apiConfig.url, req)
        }
    }

    suspend fun saveEndTime(accessToken: String): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000026`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.saveEndTime(apiConfig.url, req)
        }
    }

    /**
     * Takes four strings and returns the raw ResultData without handleToken.
     */
    suspend fun addEvent(
        accessToken: String,
        time: String,
        feeling: String,
        doing: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000027`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.time = time
                // The feeling argument goes into ApiReq.event; ApiReq has no field named feeling
                // set here.
                this.event = feeling
                this.doing = doing
            }
            RetrofitManager.api.addEvent(apiConfig.url, req)
        }
    }

    /**
     * Returns the Event list from the data field.
     */
    suspend fun eventList(accessToken: String): List<Event> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000028`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.eventList(apiConfig.url, req).data
        }
    }

    suspend fun event(): EventConfig {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000029`
            // Goes through RetrofitManager.apiConfig with only the url and no ApiReq. Its result
            // is returned as is, not read from a data field.
            RetrofitManager.apiConfig.event(apiConfig.url)
        }
    }

    /**
     * Returns the Message list after handleToken has seen the reply.
     */
    suspend fun queryMessages(
        accessToken: String,
        messageNo: String,
    ): List<Message> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000031`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.messageNo = messageNo
            }
            val data = RetrofitManager.api.queryMessages(apiConfig.url, req)

            handleToken(data)

            data.data
        }
    }

    /**
     * Returns the reply's data as Any?, and does not call handleToken.
     */
    suspend fun ackMessage(
        accessToken: String,
        messageNo: String,
    ): Any? {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000032`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.messageNo = messageNo
            }
            RetrofitManager.api.ackMessage(apiConfig.url, req).data
        }
    }

    suspend fun queryHistoryMessages(
        accessToken: String,
        messageNo: String?,
    ): List<Message> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000033`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                // messageNo may be null here and is assigned as is, unlike the optional fields
                // elsewhere, which are set only when non-null.
                this.messageNo = messageNo
            }
            RetrofitManager.api.queryHistoryMessages(apiConfig.url, req).data
        }
    }

    suspend fun bindJiGuangRegistrationId(
        accessToken: String,
        registrationId: String,
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000034`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                // The platform value is fixed in code, so this call always registers the id as an
                // Android client.
                this.platform = "android"
                this.registrationId = registrationId
            }
            RetrofitManager.api.bindJiGuangRegistrationId(apiConfig.url, req)
        }
    }

    suspend fun saveBaseInfo(
            accessToken: String,
            name: String,
            sex: String,
            age: String,
            height: String,
            weight: String,
            phone: String,
            idCard: String,
            baseInfoNo: String?
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000035`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.name = name
                this.sex = sex
                this.age = age
                this.height = height
                this.weight = weight
                this.phone = phone
                this.idCard = idCard
                // baseInfoNo is set only when given, so a null sends no value for it.
                baseInfoNo?.let {
                    this.baseInfoNo = it
                }
            }
            RetrofitManager.api.saveBaseInfo(apiConfig.url, req)
        }
    }

    /**
     * Takes a baseInfoRecordNo, which is a different field from the baseInfoNo used by
     * saveBaseInfo and addAnalysis.
     */
    suspend fun deleteBaseInfo(
            accessToken: String,
            baseInfoRecordNo: String,
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000036`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.baseInfoRecordNo = baseInfoRecordNo
            }
            RetrofitManager.api.deleteBaseInfo(apiConfig.url, req)
        }
    }

    suspend fun queryBaseInfoList(
            accessToken: String,
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000037`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.queryBaseInfoList(apiConfig.url, req)
        }
    }

    suspend fun hospital(
            accessToken: String
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000038`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.hospital(apiConfig.url, req)
        }
    }

    /**
     * Five required strings and one optional coupon id. The reply is returned raw.
     */
    suspend fun addAnalysis(
            accessToken: String,
            baseInfoNo: String,
            invitationCode: String,
            reportNo: String,
            description: String,
            couponRecordNo: String?
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000039`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.baseInfoNo = baseInfoNo
                this.invitationCode = invitationCode
                this.reportNo = reportNo
                this.description = description
                // Only a non-null coupon record number is copied into the request.
                couponRecordNo?.let {
                    this.couponRecordNo = it
                }
            }
            RetrofitManager.api.addAnalysis(apiConfig.url, req)
        }
    }

    suspend fun queryAnalysisList(
        accessToken: String,
        dataSourceNo: String,
        analysisRecordNo: String?
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000040`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataSourceNo = dataSourceNo
                // The optional analysisRecordNo is written only when present. dataSourceNo is
                // always sent.
                analysisRecordNo?.let {
                    this.analysisRecordNo = it
                }
            }
            RetrofitManager.api.queryAnalysisList(apiConfig.url, req)
        }
    }

    suspend fun queryCouponList(
            accessToken: String,
            couponRecordNo: String?
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000041`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                // Without a couponRecordNo, only the token is sent.
                couponRecordNo?.let {
                    this.couponRecordNo = it
                }
            }
            RetrofitManager.api.queryCouponList(apiConfig.url, req)
        }
    }

    /**
     * Reuses ApiReq.code, the same field userInfoOfOpenId fills with its code argument.
     */
    suspend fun receiveCoupon(
            accessToken: String,
            code: String,
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000042`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.code = code
            }
            RetrofitManager.api.receiveCoupon(apiConfig.url, req)
        }
    }

    suspend fun analysisReport(
        accessToken: String,
        analysisNo: String
    ): ResultData<Any>{
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000043`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.analysisNo = analysisNo
            }
            // The three analysis methods post through commonPost and return ResultData<Any>,
            // leaving the data shape to the caller.
            RetrofitManager.api.commonPost(apiConfig.url, req)
        }
    }

    suspend fun analysisReportOfMonth(
        accessToken: String,
        dataTimestamp: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000044`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            RetrofitManager.api.commonPost(apiConfig.url, req)
        }
    }

    suspend fun analysisLongRangeReportOfMonth(
        accessToken: String,
        dataTimestamp: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000045`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.dataTimestamp = dataTimestamp
            }
            RetrofitManager.api.commonPost(apiConfig.url, req)
        }
    }

    /**
     * Returns the raw reply without handleToken.
     */
    suspend fun deleteUser(accessToken: String): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000046`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            RetrofitManager.api.deleteUser(apiConfig.url, req)
        }
    }

    /**
     * Same fields as addPoint plus the token, posted through commonPost to its own entry.
     */
    suspend fun addPointOnline(
        accessToken: String,
        data: String,
        dataTimestamp: String,
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000047`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.data = data
                this.dataTimestamp = dataTimestamp
            }
            RetrofitManager.api.commonPost(apiConfig.url, req)
        }
    }

    suspend fun saveHrRange(
        accessToken: String,
        maxHr: String,
        minHr: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000048`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                // Both bounds are passed through as the caller's strings; nothing here parses or
                // compares them.
                this.maxHr = maxHr
                this.minHr = minHr
            }
            val data = RetrofitManager.api.commonPost(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Returns the whole ResultData<HeartRate> after handleToken, so the caller reads the range
     * from its data.
     */
    suspend fun queryHrRange(
        accessToken: String
    ): ResultData<HeartRate> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000049`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.queryHrRange(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * The status string is sent as given, and the reply goes through handleToken before it is
     * returned.
     */
    suspend fun saveSportStatus(
            accessToken: String,
            status: String
    ): ResultData<Any> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000050`
            val req = ApiReq().apply {
                this.accessToken = accessToken
                this.status = status
            }
            val data = RetrofitManager.api.commonPost(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * Reads back what saveSportStatus stores, as a typed ResultData<SportStatus>.
     */
    suspend fun sportStatus(
            accessToken: String
    ): ResultData<SportStatus> {
        return withContext(Dispatchers.IO) {
            val apiConfig = config.`000051`
            val req = ApiReq().apply {
                this.accessToken = accessToken
            }
            val data = RetrofitManager.api.sportStatus(apiConfig.url, req)

            handleToken(data)

            data
        }
    }

    /**
     * The callback is invoked on the IO thread, once per chunk read. Callers that touch views must
     * switch threads themselves.
     */
    suspend fun downloadFile(
        context: Context,
        fileUrl: String,
        callback: (Progress) -> Unit
    ): Uri {
        return withContext(Dispatchers.IO) {
            downloadFileWork(fileUrl, context, callback)
        }
    }

    @Synchronized
    private fun handleToken(
        data: ResultData<*>?
    ) {
        // A null reply gives a null error, which never equals the text below, so null passes
        // through without effect.
        if (isLogoutActivityTop) {
            return
        }

        // An invalid credential (the account signed in on another device) shows LogoutActivity once
        if (TextUtils.equals("授权凭证无效", data?.error)) {
            // Set before startActivity, so a call that waits on the lock sees true and returns.
            isLogoutActivityTop = true
            // App.instance is not an Activity, so the start needs FLAG_ACTIVITY_NEW_TASK to launch
            // from it.
            App.instance.startActivity(Intent(App.instance, LogoutActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * The config saved by the last apiConfigWork. Without one it throws "err_config", which the
     * safeLaunch handler answers with a new apiConfig request.
     */
    private fun createConfig(): ApiConfig {
        // Called only by the lazy config initializer.
        return SharePreferencesUtils.getApiConfig(App.instance) ?: throw IllegalStateException("err_config")
    }

    /**
     * Downloads the config at most once a day and keeps it in the preferences.
     */
    private suspend fun apiConfigWork() {
        if (!SharePreferencesUtils.needUpdateApiConfig(App.instance)) {
            return
        }
        // Any error from the download propagates before saveApiConfig, so the config saved earlier
        // stays in place.
        val apiConfig = RetrofitManager.apiConfig.config(CONFIG_URL)
        SharePreferencesUtils.saveApiConfig(App.instance, apiConfig)
    }

    /**
     * A fresh STS token for the object storage, asked with the saved access token.
     */
    private suspend fun ossTokenWork(): AliOSS {
        // Like the endpoint methods, this reads config, so it also throws when no config has been
        // saved yet.
        val apiConfig = config.`000020`
        val req = ApiReq().apply {
            this.accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        }
        val data = RetrofitManager.api.ossToken(apiConfig.url, req)

        // An invalid-credential reply starts LogoutActivity here too. data.data is still returned
        // to ossToken's caller.
        handleToken(data)

        return data.data
    }

    /**
     * Saves the file under /download/pdf/ by its last path segment, reporting bytes read against
     * the content length as it goes.
     */
    private suspend fun downloadFileWork(fileUrl: String, context: Context, callback: (Progress) -> Unit): Uri {
        // Fetches the full file url through RetrofitManager.apiConfig, not through a config entry.
        val response = RetrofitManager.apiConfig.downloadFile(fileUrl)
        // Retrofit's body() is null for a non-2xx reply. Such replies end here, with the status
        // code in the message, before any file is created.
        val body = response.body() ?: throw IOException("download failed: ${response.code()}")
        // The file name is the url's last path segment: a url ending in /reports/a1.pdf saves as
        // a1.pdf. A url with no path segment makes !! throw before any file is created.
        val file = FileUtils.createNewFile(context, "/download/pdf/", Uri.parse(fileUrl).lastPathSegment!!)
        // OkHttp returns -1 when the length is unknown, and that -1 is then passed as the total in
        // every Progress.
        val total = body.contentLength()
        // The nested use blocks close both streams even if a read, a write or the callback throws.
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                var read = 0L
                // Each read may return fewer bytes than the buffer holds. For a 20000-byte body
                // read in full 8192-byte chunks, the callback gets 8192, 16384 and then 20000. A
                // read of -1 ends the loop.
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    read += n
                    callback(Progress(read, total))
                }
            }
        }
        // Returns a file-scheme Uri for the written file.
        return file.toUri()
    }

}
