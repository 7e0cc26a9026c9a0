/*
 * Runs as a WorkManager coroutine job that uploads one reading. It takes the "data" JSON string
 * and "dataTimestamp" from the input, adds a clientType field to the JSON, hex-encodes it and
 * sends it through ApiRepository. A successful upload returns success. A failed upload stores the
 * hex payload in ObjectBox, keyed by the timestamp, and posts the new stored count on EventBus,
 * while the job still returns failure. Empty input returns failure with no upload and nothing
 * stored.
 */
package com.dralafen

import android.content.Context
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.tencent.mmkv.MMKV
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.entity.EcgEntity
import com.pellavex.dralafen.entity.LocalEcgData
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.ObjectBox
import com.pellavex.dralafen.util.SharePreferencesUtils
import io.objectbox.kotlin.boxFor
import org.greenrobot.eventbus.EventBus

class AddPointWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    private lateinit var ret: Result
    private lateinit var data:String
    private var dataTimestamp:Long = 0
    private lateinit var hex: String
    private  var isUploadSuccess: Boolean = false
    private val json = StringBuilder()

    override suspend fun doWork(): Result {
        // Failure is the default result, so both empty input and a failed upload end with it.
        ret = Result.failure()
        data = inputData.getString("data") ?: ""
        dataTimestamp = inputData.getLong("dataTimestamp", 0L)

        if (!TextUtils.equals("", data)) {
            json.clear()
            json.append("{")
                .append("\"clientType\":\"android\",")
            // Drops the first character of data, which is taken to be its opening brace, so
            // {"hr":70} becomes {"clientType":"android","hr":70}.
            json.append(data.substring(1, data.length))

            hex = Hex.stringToHexString(json.toString())
            isUploadSuccess = addPoint(hex, dataTimestamp.toString())

            if (isUploadSuccess) {
                ret = Result.success()
            } else {
                saveToBox(dataTimestamp.toString(), hex)
            }
        }
        return ret
    }


    private fun saveToBox(key: String, value: String) {
        // Store value
        val ecgBox = ObjectBox.boxStore.boxFor<EcgEntity>()
        val ecgEntity = EcgEntity(time = key, hex = value)
        ecgBox.put(ecgEntity)

        // Posts the total number of stored entities, not just the one added here.
        EventBus.getDefault().post(LocalEcgData(ecgBox.count()))
    }


    private fun saveToMMKV(key: String, value: String) {
        val kv = MMKV.mmkvWithID("EcgDataPellavex", MMKV.MULTI_PROCESS_MODE)
        kv?.encode(key, value)
        LogUtils.debug("saveToMMKV---> $key = $value")
        EventBus.getDefault().post(LocalEcgData(kv?.allKeys()?.size!!.toLong()))
    }

    private suspend fun addPoint(data: String, dataTimestamp: String): Boolean {
        // A response whose error is null counts as success. Any thrown exception, such as a
        // network error, yields false, so doWork keeps the payload locally.
        return try {
            SharePreferencesUtils.getAccessToken(App.instance)
            val curResult = ApiRepository.instance.addPoint(data, dataTimestamp)
            curResult.error == null
        } catch (e: Exception) {
            false
        }
    }
}
