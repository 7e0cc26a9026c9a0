/*
 * Stores incoming ECG samples in an ObjectBox store and, on an IsMonitoringStatus event from
 * EventBus, either wipes that store or exports it, zips it, uploads it to OSS and notifies the
 * server. Recorded samples enter through newData and saveSample. An upload runs saveFile, then
 * uploadFile, and the stored entities and files are removed only when the server answers "200".
 * The fileName and zipFileName fields are set in initFileName and read later by uploadFile and
 * delFiles, so saveFile must run before either of them. onEvent only receives events between start
 * and stop.
 */
package com.dralafen

import com.brirotro.sdk.model.SampleData
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.entity.EcgBean
import com.pellavex.dralafen.entity.EcgEntity
import com.pellavex.dralafen.entity.EcgEntityOnline
import com.pellavex.dralafen.entity.EcgEntity_
import com.pellavex.dralafen.entity.FlashData
import com.pellavex.dralafen.entity.IsMonitoringStatus
import com.pellavex.dralafen.entity.LocalEcgData
import com.pellavex.dralafen.entity.UploadStatus
import com.pellavex.dralafen.network.AliOSS
import com.pellavex.dralafen.network.RetrofitManager
import com.pellavex.dralafen.ui.viewmodel.AliOSSResult
import com.pellavex.dralafen.util.FileUtils
import com.pellavex.dralafen.util.GsonUtils
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.ObjectBox
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.ZipUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UploadManager {
    private val baseUrl = "https://ecg-upload.example/"
    private val filePath = App.instance.getExternalFilesDir(null)?.path + "/upload/ecg/"
    private var fileName = "test.txt"
    private var zipFileName = "test.zip"
    @Volatile
    private var mIsMonitoring = false

    fun start() {
        // Unregistering first avoids registering twice, which EventBus rejects with an exception.
        stop()
        EventBus.getDefault().register(this)
    }

    /**
     * Keeps only the part after the last slash, so "a/b/C1" becomes "C1".
     */
    private fun assembleDeviceName(name: String): String {
        return if (name.contains("/"))
            name.split("/").last()
        else
            name
    }

    fun newData(data:SampleData){
        GlobalScope.launch (Dispatchers.IO){
            saveSample(data)
        }
    }

    /**
     * Posts how many records wait on the phone for upload.
     */
    fun requestFlashCount() {
        GlobalScope.launch(Dispatchers.IO) {
            EventBus.getDefault().post(LocalEcgData(ObjectBox.boxStore.boxFor(EcgEntity::class.java).count()))
        }
    }

    /**
     * Keeps a live (not flash) sample apart from the recording.
     */
    fun newDataOnline(data: SampleData) {
        GlobalScope.launch(Dispatchers.IO) {
            ObjectBox.boxStore.boxFor(EcgEntityOnline::class.java).put(EcgEntityOnline(time = data.time.toString(), hex = data.toString()))
        }
    }

    fun flashUpdate(remainingBlock: Long){
        EventBus.getDefault().post(FlashData(remainingBlock))
    }

    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(isMonitoringStatus: IsMonitoringStatus) {
        // When monitoring starts, stored samples and files are discarded. In that case delFiles
        // uses the names from the last initFileName call, or the defaults if it has not run yet.
        mIsMonitoring = isMonitoringStatus.isMonitoring
        LogUtils.error("onEvent: mIsMonitoring:$mIsMonitoring，upload:${isMonitoringStatus.upload}")
        if (mIsMonitoring) {
            GlobalScope.launch(Dispatchers.IO) {
                clearAllEntityData()
                LogUtils.error("onEvent: clear all local data success:${delFiles()}")
            }
            return
        }

        // When monitoring stops without the upload flag, the data is kept as it is.
        if (!isMonitoringStatus.upload) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                saveFile()
                val isUploadSuccess = uploadFile()
                // UploadStatus is posted for failure as well. On failure nothing is cleared, so
                // the same data is still there for a later upload.
                EventBus.getDefault().post(UploadStatus(isUploadSuccess))
                if (!isUploadSuccess) {
                    return@launch
                }
                clearAllEntityData()
                val delFilesSuccess = delFiles()
                LogUtils.error("delFiles success:$delFilesSuccess")
            } catch (e: Exception) {
                LogUtils.error("Caught an OSSException code.$e")
            }
        }
    }

    private fun saveSample(data: SampleData) {
        val ecgBox = ObjectBox.boxStore.boxFor(EcgEntity::class.java)
        ecgBox.put(EcgEntity(time = data.time.toString(), hex = data.toString()))
        val count = ecgBox.count()
        // Reports progress only on every tenth record: a count of 20 is posted, 21 is not.
        if (count % 10L == 0L) {
            EventBus.getDefault().post(LocalEcgData(count))
        }
    }

    private suspend fun saveFile() {
        initFileName()
        val list = getAllEntities()
        LogUtils.error("saveFile: data size:${list.size},filePath:$filePath")
        // Entities come newest first. Each hex field is parsed as EcgBean JSON and written as
        // "time#ecg". Null or unparsable entries are skipped.
        for (entity in list) {
            val ecgBeanStr = entity.hex
            ecgBeanStr?.let {
                val saveEcgBean = GsonUtils.fromJson(ecgBeanStr, EcgBean::class.java)
                saveEcgBean?.let {
                    FileUtils.saveToTextFile(
                        saveEcgBean.time.toString() + "#" + saveEcgBean.extras.ecg,
                        filePath,
                        fileName
                    )
                }
            }
        }
    }

    private fun initFileName() {
        val deviceName = SharePreferencesUtils.getDeviceName(App.instance)

        fileName = "${assembleDeviceName(deviceName)}.txt"
        // The current time in milliseconds makes each upload's zip name distinct, for example
        // "C1_1700000000000.zip".
        zipFileName = "${assembleDeviceName(deviceName)}_${System.currentTimeMillis()}.zip"
        LogUtils.error("initFileName: filePath:$filePath, fileName:$fileName,zipFileName:$zipFileName")
    }

    private suspend fun uploadFile(): Boolean {
        var file = File(filePath, fileName)
        // The zip holds only the single text file. If compression fails, nothing is uploaded and
        // the result is false.
        if (!ZipUtil.compressFilesToZip(listOf(file), filePath, zipFileName)) return false
        LogUtils.error("zipFile exist:${File(filePath, zipFileName).exists()}")
        val ossToken = getOssToken()
        val aliOSSResult = AliOSSResult(zipFileName)
        aliOSSResult.uploadResult = AliOSSRepository.getInstance().uploadFile(App.instance, ossToken, "$filePath$zipFileName", zipFileName)
        // The server is notified with the uploaded object's key prefixed by baseUrl. Only a status
        // of exactly "200" counts as success.
        val objectKey = baseUrl + aliOSSResult.objectKey
        val notifyResult = RetrofitManager.apiConfig.notify(objectKey)
        LogUtils.error("objectKey:$objectKey,notifyResult:$notifyResult")
        if ("200" == notifyResult.status) {
            return true
        } else {
            return false
        }

    }

    private suspend fun getOssToken(): AliOSS {
        val aliOSSTokenEntity = SharePreferencesUtils.getOssToken(App.instance)
        // A cached token is reused while it is less than 15 minutes old
        if (aliOSSTokenEntity != null) {
            // lastRefreshTime is stored as a string and converted to milliseconds. The limit is 15
            // × 60 × 1000 = 900000 ms.
            if (System.currentTimeMillis() - aliOSSTokenEntity.lastRefreshTime.toLong() < 15 * 60 * 1000) {
                return aliOSSTokenEntity
            }
        }

        val result = ApiRepository.getInstance()
            .ossToken(SharePreferencesUtils.getAccessToken(App.instance))
        // The fresh token is cached so that uploads within the next 15 minutes reuse it.
        SharePreferencesUtils.saveOssToken(App.instance, result)
        return result
    }

    private suspend fun getAllEntities(): List<EcgEntity> {
        val ecgBox = ObjectBox.boxStore.boxFor(EcgEntity::class.java)
        return ecgBox.query()
            .orderDesc(EcgEntity_.time)
            .build()
            .find()
    }

    private suspend fun clearAllEntityData() {
        val ecgBox = ObjectBox.boxStore.boxFor(EcgEntity::class.java)
        ecgBox.removeAll()
        // Posting 0 resets the count that listeners show for records waiting on the phone.
        EventBus.getDefault().post(LocalEcgData(0L))
    }

    private fun delFiles(): Boolean{
        // The zip deletion result is ignored; only the text file's deletion result is returned.
        FileUtils.delFile(filePath+zipFileName)
        return FileUtils.delFile(filePath+fileName)
    }
}
