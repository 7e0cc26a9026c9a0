/*
 * Connects UI requests to ApiRepository for login, registration, profile, cloud-storage
 * credentials and heart-rate and sport settings, and publishes most results through
 * MutableLiveData fields that screens observe. Most methods read the access token from
 * SharePreferencesUtils, run the repository call inside viewModelScope.safeLaunch, and assign the
 * outcome to a LiveData. The login methods store the token only when the response carries no
 * error. userInfo and updateUserInfo share a cached user in preferences, and checkToken decides
 * whether the stored token can still be used.
 */
package com.pellavex.dralafen.ui.viewmodel

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.network.Angel
import com.pellavex.dralafen.network.HeartRate
import com.pellavex.dralafen.network.ResultData
import com.pellavex.dralafen.network.Token
import com.pellavex.dralafen.network.User
import com.pellavex.dralafen.util.safeLaunch
import com.pellavex.dralafen.util.SharePreferencesUtils

class UserViewModel(private val repository: ApiRepository) : ViewModel() {

    /**
     * Holds the whole ResultData, not just the token, so observers can also read the error of a
     * failed login.
     */
    val token = MutableLiveData<ResultData<Token>>()
    val user = MutableLiveData<User>()

    val angel = MutableLiveData<Angel>()

    val ossToken = MutableLiveData<AliOSS>()

    // 用户是否存在
    val exist = MutableLiveData<Boolean>()

    // 注册是否成功
    val regist = MutableLiveData<Boolean>()

    // 返回登录页
    val login = MutableLiveData<Boolean>()

    /**
     * Save results are passed through as returned, and checking their error field is left to
     * observers.
     */
    val saveHrRange = MutableLiveData<ResultData<Any>>()

    val saveSportStatus = MutableLiveData<ResultData<Any>>()

    // 运动心率区间
    val queryHrRange = MutableLiveData<ResultData<HeartRate>>()

    fun apiConfig() {
        viewModelScope.safeLaunch {
            repository.apiConfig()
        }
    }

    fun idExist(id: String) {
        viewModelScope.safeLaunch {
            exist.value = repository.idExist(id)
        }
    }


    /**
     * The token is persisted only when error is null or empty. token.value is set in both cases,
     * so the UI receives failures too.
     */
    fun loginPhone(phone: String, verifyCode: String, verifyNo: String) {
        viewModelScope.safeLaunch {
            val data = repository.loginPhone(phone, verifyCode, verifyNo)
            if (TextUtils.isEmpty(data.error)) {
                SharePreferencesUtils.saveTokenObject(App.instance, data)
            }
            token.value = data
        }
    }

    fun loginWechat(accessToken: String, openId: String) {
        viewModelScope.safeLaunch {
            val data = repository.loginWechat(accessToken, openId)
            // 保存token
            if (TextUtils.isEmpty(data.error)) {
                SharePreferencesUtils.saveTokenObject(App.instance, data)
            }
            token.value = data
        }
    }

    /**
     * Cache first: a stored user is returned without any request. Only when none is stored is the
     * server queried and the result saved, so later calls stay offline until updateUserInfo clears
     * the cache.
     */
    fun userInfo() {
        viewModelScope.safeLaunch {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            var data = SharePreferencesUtils.getUser(App.instance)
            if (null == data) {
                data = repository.userInfo(accessToken)
                // 保存用户数据
                SharePreferencesUtils.saveUser(App.instance, data)
            }
            user.value = data
        }
    }

    fun angel() {
        viewModelScope.safeLaunch {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            val data = repository.angel(accessToken)
            angel.value = data
        }
    }

    /**
     * A suspend function, so it must be called from a coroutine. Cached credentials are reused
     * while less than 15 * 60 * 1000 = 900000 ms have passed since lastRefreshTime. For example, a
     * refresh 10 minutes ago returns the cache, and one 20 minutes ago triggers a fetch.
     */
    suspend fun ossToken(): AliOSS? {
        var value = SharePreferencesUtils.getOssToken(App.instance)
        if (null != value) {
            // lastRefreshTime must be a numeric string of epoch milliseconds, because it is parsed
            // with toLong and compared with currentTimeMillis.
            if (System.currentTimeMillis() - value.lastRefreshTime.toLong() < 15 * 60 * 1000) {
                return value;
            }
        }
        val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        value = repository.ossToken(accessToken)
        return value;
    }

    fun updateUserInfo(
        headImgKey: String,
        name: String,
        sex: String,
        birthDay: String,
        height: String,
        weight: String
    ) {
        viewModelScope.safeLaunch {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            val data =
                repository.updateUserInfo(accessToken, headImgKey, name, sex, birthDay, height, weight)
            // Saving null on success drops the cached user, so the next userInfo call fetches the
            // updated profile.
            if (null == data.error) {
                // 更新user
                SharePreferencesUtils.saveUser(App.instance, null)
            }
            // The toast shows either the fixed success text or the server's error message.
            val msg = if (null == data.error) "\u8d44\u6599\u66f4\u65b0\u6210\u529f" else data.error
            Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun registPhone(
        phone: String,
        verifyCode: String,
        verifyNo: String,
        headImgKey: String,
        name: String,
        sex: String,
        birthDay: String,
        height: String,
        weight: String
    ) {
        viewModelScope.safeLaunch {
            val data = repository.registPhone(
                phone,
                verifyCode,
                verifyNo,
                headImgKey,
                name,
                sex,
                birthDay,
                height,
                weight
            )
            // Registration counts as successful only when error is null or empty.
            regist.value = TextUtils.isEmpty(data.error)
        }
    }

    /**
     * Three cases apply. With no stored token, login is needed. When needCheckToken is false, the
     * stored token is trusted. Otherwise the server checks the token, and if it is valid the token
     * is refreshed and stored. login is posted only when login is needed and gotoLogin is true.
     */
    fun checkToken(activity: Activity, gotoLogin: Boolean) {
        viewModelScope.safeLaunch {
            var needLogin = true
            if (SharePreferencesUtils.getTokenObject(App.instance) == null) {
                needLogin = true
            } else if (!SharePreferencesUtils.needCheckToken(App.instance)) {
                needLogin = false
            } else {
                // 鉴权
                val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
                if (repository.check(accessToken)) {
                    // 刷新token
                    var tokenData = repository.refresh(accessToken)
                    SharePreferencesUtils.updateTokenObject(App.instance, tokenData)
                    needLogin = false
                }
            }
            if (needLogin && gotoLogin) {
                if (gotoLogin) {
                    login.value = true
                }
            }

        }
    }

    fun saveSportStatus(status: String) {
        // The token is read before the launch, so the request uses the token stored at the moment
        // of the call.
        var accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        viewModelScope.safeLaunch {
            saveSportStatus.value = repository.saveSportStatus(accessToken, status)
        }
    }


    fun saveHrRange(maxHr: String, minHr: String) {
        val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        viewModelScope.safeLaunch {
            saveHrRange.value = repository.saveHrRange(accessToken, maxHr, minHr)
        }
    }

    fun queryHrRange() {
        val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        viewModelScope.safeLaunch {
            queryHrRange.value = repository.queryHrRange(accessToken)
        }
    }

}
