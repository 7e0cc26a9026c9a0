/*
 * Uploads locally stored ECG records to the server as a WorkManager coroutine worker. Each run
 * uploads one EcgEntity from ObjectBox through ApiRepository. On success it deletes that entity
 * and posts a LocalEcgData event with the remaining count. An MMKV-based path does the same for
 * every stored key.
 */
package com.dralafen

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.tencent.mmkv.MMKV
import com.pellavex.dralafen.App
import com.pellavex.dralafen.entity.EcgEntity
import com.pellavex.dralafen.entity.LocalEcgData
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.ObjectBox
import com.pellavex.dralafen.util.SharePreferencesUtils

import com.pellavex.dralafen.data.ApiRepository

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus

/**
 * 后台上传数据到server
 */
class UploadPeriodicWork(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Returns success whatever the upload outcome; a record that failed stays in the box, since it
     * is removed only after a successful upload.
     */
    override suspend fun doWork(): Result = coroutineScope {
        LogUtils.info("+++UploadPeriodicWork+++")

        findOneAndUpload()
        Result.success()
    }

    private fun findOneAndUpload(): Boolean {
        val ecgEntityBox = ObjectBox.boxStore.boxFor(EcgEntity::class.java)
        val mQuery = ecgEntityBox.query().build()
        val list: MutableList<EcgEntity> = mQuery.find()
        if (list.size <= 0) {
            return true
        }

        var suc = true
        // The query sets no order, so this is whichever entity find returned last; with three
        // stored, only that one is sent and two remain.
        val last = list[list.size - 1]

        val token = SharePreferencesUtils.getAccessToken(App.getInstance())
        val addPoint = addPoint(token, last.time!!, last.hex!!)

        if (addPoint) {
            removeFromBox(last)
        } else {
            suc = false
        }

        return suc
    }

    private fun iterateFromMMKV(): Boolean {

        val token = SharePreferencesUtils.getAccessToken(App.getInstance())

        val mmkv = MMKV.mmkvWithID("EcgDataPellavex", MMKV.MULTI_PROCESS_MODE)
        mmkv?.sync()

        var suc = true
        val allKeys = mmkv?.allKeys()

        LogUtils.debug("iterateFromMMKV---> size=${allKeys!!.size}")

        // Each key is sent as the time and its value as the hex ECG; a failed key is kept and the
        // loop goes on, so one failure makes the result false.
        for (key in allKeys) {
            val value = mmkv.decodeString(key)
            val addPoint = addPoint(token, key, value!!)
            if (addPoint) {
                removeFromMMKV(key)
            } else {
                suc = false
            }
        }

        return suc
    }

    private fun removeFromBox(ecgEntity: EcgEntity) {
        val ecgEntityBox = ObjectBox.boxStore.boxFor(EcgEntity::class.java)
        ecgEntityBox.remove(ecgEntity)

        // Counted after the removal, so the event reports what is still waiting, e.g. 2 when 3
        // were stored.
        val localEcgData = LocalEcgData(ecgEntityBox.count())
        EventBus.getDefault().post(localEcgData)
    }

    private fun removeFromMMKV(key: String) {
        val mmkv = MMKV.mmkvWithID("EcgDataPellavex", MMKV.MULTI_PROCESS_MODE)
        mmkv?.removeValueForKey(key)
        LogUtils.debug("removeFromMMKV---> $key")

        val localEcgData = LocalEcgData(mmkv?.allKeys()?.size!!.toLong())
        EventBus.getDefault().post(localEcgData)
    }

    private fun addPoint(token: String, time: String, hexEcg: String): Boolean {
        // Blocks the calling thread until the request ends; a null error means success and any
        // exception becomes false.
        return runBlocking {
            try {
                val pointBaseEntity = ApiRepository.getInstance().addPoint(
                    hexEcg,
                    time
                )
                pointBaseEntity.error == null
            } catch (e: Exception) {
                false
            }
        }
    }
}
