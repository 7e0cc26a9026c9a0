/*
 * Stores a token envelope, a user, an avatar location, device pid and name, an ApiConfig, an OSS
 * authorisation object and several boolean flags in one private SharedPreferences file. Objects
 * are stored as Gson JSON strings and primitives are stored directly. The typed methods all go
 * through the generic save/get helpers at the bottom, which reopen the same file on each call. An
 * empty string means "nothing stored": the nullable savers write "" for null, and the JSON getters
 * return null on "". Freshness checks compare the current clock against stored millisecond values
 * using a fixed one-day window.
 */
package com.pellavex.dralafen.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.network.ApiConfig
import com.pellavex.dralafen.network.ResultData
import com.pellavex.dralafen.network.Token
import com.pellavex.dralafen.network.User
import java.io.File
import java.lang.reflect.Type

/**
 * SharedPreferences 存取工具，对象以 JSON 形式存入
 */
object SharePreferencesUtils {
    /**
     * Every accessor opens this one file in MODE_PRIVATE, so all the keys below share one
     * namespace and clear() removes all of them.
     */
    private const val SHARED_PREFERENCES_NAME = "com.dralafen.share.preference"

    const val USER = "USER" //用户信息

    /**
     * Holds the whole ResultData<Token> JSON envelope, not just a token string; its timestamp
     * drives needCheckToken.
     */
    const val TOKEN = "TOKEN" //登录凭证

    const val AVATAR = "AVATAR" //头像路径或url

    /**
     * 正在监测
     */
    const val KEY_IS_MONITORING = "KEY_IS_MONITORING"

    /**
     * 隐私协议
     */
    const val KEY_PRIVACY_AGREE = "KEY_PRIVACY_AGREE"

    /**
     * 设备PID
     */
    const val KEY_DEVICE_PID = "KEY_DEVICE_PID"

    /**
     * 设备名称
     */
    const val KEY_DEVICE_NAME = "KEY_DEVICE_NAME"

    /**
     * 是否绑定极光token
     */
    const val KEY_BIND_JPUSH_TOKEN = "KEY_BIND_JPUSH_TOKEN"

    /**
     * ApiConfig
     */
    const val KEY_API_CONFIG = "KEY_API_CONFIG"

    /**
     * ApiConfig更新时间
     */
    const val KEY_API_CONFIG_UPDATE_TIME = "KEY_API_CONFIG_UPDATE_TIME"

    /**
     * 缓存OSS的授权信息
     */
    const val OSS_TOKEN = "OSS_TOKEN"

    /**
     * 缓存设备
     */
    @JvmStatic
    fun saveDevice(context: Context, pid: String, name: String) {
        // The pid and the name are written in two separate edits, so they are not stored as one
        // unit.
        saveString(context,
            KEY_DEVICE_PID, pid)
        saveString(context,
            KEY_DEVICE_NAME, name)
    }
    /**
     * 获取设备ID
     */
    @JvmStatic
    fun getDevicePid(context: Context): String {
        return getString(context,
            KEY_DEVICE_PID
        )
    }

    /**
     * 获取设备名称
     */
    @JvmStatic
    fun getDeviceName(context: Context): String {
        return getString(context,
            KEY_DEVICE_NAME
        )
    }

    /**
     * 缓存ApiConfig
     */
    @JvmStatic
    fun saveApiConfig(context: Context, config: ApiConfig) {
        // The update time is written next to the JSON, so needUpdateApiConfig counts one day from
        // this save.
        val json = Gson().toJson(config)
        saveString(context,
            KEY_API_CONFIG, json)
        saveLong(context,
            KEY_API_CONFIG_UPDATE_TIME, System.currentTimeMillis())
    }

    /**
     * 重置ApiConfig的更新时间，使其下次需要更新
     */
    @JvmStatic
    fun clearApiConfig(context: Context) {
        // Only the timestamp is reset, so getApiConfig can still read the cached JSON. With 0
        // stored, needUpdateApiConfig computes now - 0, which is far above one day, and returns
        // true.
        saveLong(context,
            KEY_API_CONFIG_UPDATE_TIME, 0)
    }

    /**
     * 获取ApiConfig
     */
    @JvmStatic
    fun getApiConfig(context: Context): ApiConfig? {
        val json = getString(context,
            KEY_API_CONFIG)
        // A config that was never saved reads as "", so this returns null instead of passing empty
        // text to Gson.
        if (TextUtils.equals(json, "")){
            return null
        }
        return Gson().fromJson(json, ApiConfig::class.java)
    }

    /**
     * 判断ApiConfig是否需要更新 每天一次
     */
    @JvmStatic
    fun needUpdateApiConfig(context: Context): Boolean {
        val now = System.currentTimeMillis()
        // A missing key reads as 0L, so on a fresh install the first call also reports that an
        // update is needed.
        val lastUpdate = getLong(context,
            KEY_API_CONFIG_UPDATE_TIME)
        val timeDiff = now - lastUpdate
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an Int. Example: a config saved at 1,000
        // ms and checked at 86,401,000 ms gives exactly 86,400,000, so the result is true. If the
        // clock is set backwards, the difference is negative and the result is false.
        return timeDiff >= 24 * 3600 * 1000
    }

    /**
     * 缓存头像
     */
    @JvmStatic
    fun saveAvatar(context: Context, uri: Uri) {
        // Only the path component is stored, without a scheme, and getAvatar rebuilds a Uri from
        // it. It throws NullPointerException when the Uri has no path.
        saveString(context, AVATAR, uri.path!!)
    }

    @JvmStatic
    fun getAvatar(context: Context): Uri {
        val uriStr = getString(context, AVATAR)
        // A value beginning with "http" is parsed as a remote URL. Any other value, including ""
        // when nothing was saved, is wrapped in a File and returned as a file Uri.
        if (uriStr.startsWith("http") || uriStr.startsWith("https")) {
            return Uri.parse(uriStr)
        }
        return Uri.fromFile(File(uriStr))
    }

    /**
     * 缓存OSS授权
     */
    @JvmStatic
    fun saveOssToken(context: Context, aliOSS: AliOSS?) {
        // Null is stored as "" rather than removing the key, and getOssToken reads "" back as
        // null.
        if (aliOSS == null) {
            saveString(context, OSS_TOKEN, "")
            return
        }
        val json = Gson().toJson(aliOSS)
        saveString(context, OSS_TOKEN, json)
    }


    /**
     * 获取缓存OSS授权
     */
    @JvmStatic
    fun getOssToken(context: Context): AliOSS? {
        val json = getString(context, OSS_TOKEN)
        if (TextUtils.equals(json, "")) {
            return null
        }
        return Gson().fromJson(json,AliOSS::class.java)
    }

    /**
     * 缓存User
     */
    @JvmStatic
    fun saveUser(context: Context, user: User?) {
        if (user == null) {
            saveString(context, USER, "")
            return
        }

        val json = Gson().toJson(user)
        saveString(context, USER, json)
    }

    /**
     * 获取缓存User
     */
    @JvmStatic
    fun getUser(context: Context): User? {
        val json = getString(context, USER)
        // "{}" also counts as no user; Gson writes "{}" for an object whose fields are all null,
        // because it leaves out null fields by default.
        if (TextUtils.equals(json, "") || TextUtils.equals(json, "{}")) {
            return null
        }
        return Gson().fromJson(json, User::class.java)
    }


    /**
     * 获取HeadImgKey
     */
    @JvmStatic
    fun getHeadImgKey(context: Context): String {
        // Parses the cached user JSON on every call. It throws NullPointerException when no user
        // is cached or when headImgKey is null.
        return getUser(context)?.headImgKey!!
    }

    /**
     * 缓存TokenObject
     */
    @JvmStatic
    fun saveTokenObject(context: Context, result: ResultData<Token>) {
        val json = Gson().toJson(result)
        saveString(context, TOKEN, json)
    }

    /**
     * 更新TokenObject
     */
    @JvmStatic
    fun updateTokenObject(context: Context, result: ResultData<String>) {
        val token = getTokenObject(context)
        // If no envelope is cached, nothing is written, so the new value is lost until
        // saveTokenObject has run once.
        if (token != null) {
            // The string in result.data goes into the first Token constructor slot, while
            // uniqueId, scope and expiresIn are carried over from the cached token. The envelope
            // fields error, random, sign and timestamp all come from the new result, so
            // needCheckToken's one-day window restarts from result.timestamp.
            val tokenObject = ResultData(
            Token(result.data, token.data.uniqueId, token.data.scope, token.data.expiresIn),
        result.error, result.random,result.sign, result.timestamp)
            saveTokenObject(context,tokenObject)
        }

    }

    /**
     * 获取缓存TokenObject
     */
    @JvmStatic
    fun getTokenObject(context: Context): ResultData<Token>? {
        val json = getString(context, TOKEN)
        if (TextUtils.equals(json, "")){
            return null
        }
        // Gson needs the full generic type here. With ResultData::class.java alone the type
        // argument is erased, and data would not be built as a Token.
        val type: Type = object : TypeToken<ResultData<Token>>() {}.type // 获得Type对象，注意这里要用TypeToken的getType()方法
        return Gson().fromJson(json, type)
    }

    /**
     * 获取缓存token
     */
    @JvmStatic
    fun getAccessToken(context: Context): String {
        val token = getTokenObject(context)
        // If any layer is missing (no envelope, no data, or no accessToken), the result is ""
        // rather than null.
        if (token != null && token.data != null && token.data.accessToken != null) {
            return token.data.accessToken
        }
        return ""
    }

    /**
     * 获取uniqueId
     */
    @JvmStatic
    fun getUniqueId(context: Context): String? {
        val token = getTokenObject(context)
        if (token == null) {
            return null
        }
        return token.data?.uniqueId
    }

    /**
     * 判断Token是否需要验证
     */
    @JvmStatic
    fun needCheckToken(context: Context): Boolean {
        val tokenEntity = getTokenObject(context) ?: return true
        // The age is measured from the envelope's own timestamp, converted with toLong(), not from
        // the moment it was saved locally. It is then compared with currentTimeMillis against the
        // same 86,400,000 ms window as needUpdateApiConfig. When no envelope is cached, the line
        // above already returns true.
        val timeDiff = System.currentTimeMillis() - tokenEntity.timestamp.toLong()
        return timeDiff >= 24 * 3600 * 1000
    }

    /**
     * 是否绑定极光token
     */
    @JvmStatic
    fun setBindJpushToken(context: Context, isBind: Boolean) {
        saveBoolean(context, KEY_BIND_JPUSH_TOKEN, isBind)
    }
    /**
     * 返回是否绑定极光token
     */
    @JvmStatic
    fun isBindJpushToken(context: Context): Boolean {
        // This flag and the other boolean flags read as false when they have never been set.
        return getBoolean(context,
            KEY_BIND_JPUSH_TOKEN, false)
    }

    /**
     * 设置正在监测
     */
    @JvmStatic
    fun setIsMonitoring(context: Context, isMonitoring: Boolean) {
        saveBoolean(context, KEY_IS_MONITORING, isMonitoring)
    }
    /**
     * 返回是否正在监测
     */
    @JvmStatic
    fun getIsMonitoring(context: Context): Boolean {
        return getBoolean(context,
            KEY_IS_MONITORING, false)
    }

    /**
     * 是否同意隐私协议
     */
    @JvmStatic
    fun setPrivacyAgree(context: Context, agree: Boolean) {
        saveBoolean(context, KEY_PRIVACY_AGREE, agree)
    }

    /**
     * 返回是否同意隐私协议
     */
    @JvmStatic
    fun getPrivacyAgree(context: Context): Boolean {
        return getBoolean(context,
            KEY_PRIVACY_AGREE, false)
    }

    /**
     * 清除xml
     */
    @JvmStatic
    fun clear(context: Context) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Removes every key in the shared file at once: token, user, device, config and flags
        // alike. commit() writes the change to disk before returning.
        editor.clear()
        editor.commit()
        editor.apply()
    }

    /**
     * 存储
     */
    @JvmStatic
    fun saveString(context: Context, key: String, value: String) {
        // apply() updates the in-memory map at once, so later reads see the value, and writes to
        // disk in the background.
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * 获取
     */
    @JvmStatic
    fun getString(context: Context, key: String, default: String = ""): String {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // A missing key already returns default; the Elvis operator only covers a stored null. As
        // with the other getters, reading a key that was saved with a different type throws
        // ClassCastException.
        return sp.getString(key, default) ?: ""
    }

    /**
     * 存储int数据
     */
    @JvmStatic
    fun saveInteger(context: Context, key: String, value: Int) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * 获取int数据
     */
    @JvmStatic
    fun getInteger(context: Context, key: String, defValue: Int = 0): Int {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sp.getInt(key, defValue)
    }

    /**
     * 保存long
     */
    @JvmStatic
    fun saveLong(context: Context, key: String, value: Long) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * 获取Long
     */
    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long = 0L): Long {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sp.getLong(key, defValue)
    }

    /**
     * 保存float
     */
    @JvmStatic
    fun saveFloat(context: Context, key: String, value: Float) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    /**
     * 获取float
     */
    @JvmStatic
    fun getFloat(context: Context, key: String, defValue: Float = 0f): Float {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sp.getFloat(key, defValue)
    }

    /**
     * 保存boolean
     */
    @JvmStatic
    fun saveBoolean(context: Context, key: String, value: Boolean) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * 获取boolean
     */
    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean = false): Boolean {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defValue)
    }

    /**
     * 保存set
     */
    @JvmStatic
    fun saveStringSet(context: Context, key: String, value: Set<String>?) {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Passing null removes the key, so getStringSet then returns null.
        editor.putStringSet(key, value)
        editor.apply()
    }

    /**
     * 获取set
     */
    @JvmStatic
    fun getStringSet(context: Context, key: String): Set<String>? {
        val sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sp.getStringSet(key, null)
    }
}
