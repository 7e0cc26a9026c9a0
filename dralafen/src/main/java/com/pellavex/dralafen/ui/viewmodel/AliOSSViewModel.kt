/*
 * Runs storage operations for the UI and reports each outcome through LiveData. Each public method
 * starts a coroutine in viewModelScope through safeLaunch, gets a storage token from getOssToken,
 * calls the repository and sets one of the LiveData fields. Some requests return early without a
 * token: a cached avatar, a report file already on disk, or the key "sample.pdf", which goes to
 * the sample address in apiRepository's config. Tokens are kept in preferences, so all methods
 * share one token until it expires.
 */
package com.pellavex.dralafen.ui.viewmodel

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.util.FileUtils
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.safeLaunch

class AliOSSViewModel(
    private val aliOSSRepository: AliOSSRepository,
    private val apiRepository: ApiRepository
) : ViewModel() {
    /**
     * Carries the object key together with the repository's upload outcome, so an observer can
     * tell which upload finished.
     */
    val uploadResult = MutableLiveData<AliOSSResult>()
    val avatar = MutableLiveData<AliOSSResult>()
    val angel = MutableLiveData<AliOSSResult>()
    val report = MutableLiveData<Uri>()
    /**
     * Set with postValue rather than value, so it can be updated from progress callbacks that need
     * not run on the main thread.
     */
    val progressReport = MutableLiveData<Progress>()
    val signedUrl = MutableLiveData<String>()

    fun uploadAvatar(filePath: String, objectKey: String) {
        safeLaunch(viewModelScope) {
            val ossToken = getOssToken()
            val result = AliOSSResult(objectKey)
            result.uploadResult = aliOSSRepository.uploadFile(App.instance, ossToken, filePath, objectKey)
            uploadResult.value = result
        }
    }

    fun downloadAvatar(objectKey: String) {
        safeLaunch(viewModelScope) {
            val result = AliOSSResult(objectKey)
            // Uses the saved avatar only when the key matches the stored head image key and the
            // "AVATAR" preference is not empty; any other key downloads the image.
            if (TextUtils.equals(objectKey, SharePreferencesUtils.getHeadImgKey(App.instance))
                && !TextUtils.equals("", SharePreferencesUtils.getString(App.instance, "AVATAR"))
            ) {
                val curAvatar = SharePreferencesUtils.getAvatar(App.instance)
                result.downloadResult = curAvatar
                avatar.value = result
                return@safeLaunch
            }
            val ossToken = getOssToken()
            val remoteAvatar =
                aliOSSRepository.downloadFile(App.instance, ossToken, objectKey, "/download/img/", null)
            // Replaces the saved avatar with the downloaded one, so a later call for the stored
            // head image key can skip the network.
            SharePreferencesUtils.saveAvatar(App.instance, remoteAvatar)

            result.downloadResult = remoteAvatar
            avatar.value = result
        }
    }

    fun downloadAngel(objectKey: String) {
        safeLaunch(viewModelScope) {
            val result = AliOSSResult(objectKey)
            val ossToken = getOssToken()
            val downloadResult =
                aliOSSRepository.downloadFile(App.instance, ossToken, objectKey, "/download/img/", null)
            result.downloadResult = downloadResult
            angel.value = result
        }
    }

    fun downloadReport(objectKey: String) {
        safeLaunch(viewModelScope) {
            // Checking for a local copy first means a report already on disk needs no token and no
            // download.
            if (FileUtils.reportExists(App.instance, objectKey)) {
                val existsFile = FileUtils.reportFile(App.instance, objectKey)
                report.value = Uri.fromFile(existsFile)
                return@safeLaunch
            }
            // The sample report is fetched from config.sample through apiRepository, and that
            // download's lambda reports progress instead of an OSS callback.
            if (TextUtils.equals(objectKey, "sample.pdf")) {
                report.value = apiRepository.downloadFile(App.instance, apiRepository.config.sample) { progress ->
                    progressReport.postValue(progress)
                }
                return@safeLaunch
            }
            val ossToken = getOssToken()
            report.value = aliOSSRepository.downloadFile(App.instance, ossToken, objectKey,
                "/download/pdf/", object : OSSProgressCallback<GetObjectRequest> {
                    override fun onProgress(request: GetObjectRequest?, currentSize: Long, totalSize: Long) {
                        progressReport.postValue(Progress(currentSize, totalSize))
                    }
                })
        }
    }

    fun presignConstrainedObjectURL(objectKey: String, expiredTimeInSeconds: Long) {
        safeLaunch(viewModelScope) {
            // For the sample, the configured address is returned as it is, and
            // expiredTimeInSeconds is not used.
            if (TextUtils.equals(objectKey, "sample.pdf")) {
                signedUrl.value = apiRepository.config.sample
                return@safeLaunch
            }
            val ossToken = getOssToken()
            signedUrl.value = aliOSSRepository.presignConstrainedObjectURL(App.instance,
                ossToken, objectKey, expiredTimeInSeconds)
        }
    }

    // Reuses the cached token for 15 minutes after its last refresh
    private suspend fun getOssToken(): AliOSS {
        val curOssToken = SharePreferencesUtils.getOssToken(App.instance)
        if (curOssToken != null) {
            // lastRefreshTime is compared in epoch milliseconds. For example, a token refreshed at
            // time T is reused until T + 899999 ms; from T + 900000 ms a new one is fetched.
            if (System.currentTimeMillis() - curOssToken.lastRefreshTime.toLong() < 15 * 60 * 1000L) {
                return curOssToken
            }
        }
        val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
        // Requests a new token with the stored access token. It is saved so that later calls from
        // any of these methods reuse it.
        val ossToken = apiRepository.ossToken(accessToken)
        SharePreferencesUtils.saveOssToken(App.instance, ossToken)
        return ossToken
    }
}
