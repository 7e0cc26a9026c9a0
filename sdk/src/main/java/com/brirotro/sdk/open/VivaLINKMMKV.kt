package com.brirotro.sdk.open

import android.content.Context
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.brirotro.sdk.common.utils.log.LogUtils

object VivaLINKMMKV {
    const val defaultMmkvId = "VivaLINK_MMKV_KV"
    const val sensorInfoMmkvId = "KEY_SENSOR_INFO"

    /**
     * 返回MMV实例对象(return MMKV instance)
     */
    @JvmStatic
    fun defaultMMKV(): MMKV {
        // Multi-process mode lets other processes of the app share the same store.
        return MMKV.mmkvWithID(defaultMmkvId, MMKV.MULTI_PROCESS_MODE)
    }

    @JvmStatic
    fun sensorInfoMMKV(): MMKV {
        return MMKV.mmkvWithID(sensorInfoMmkvId, MMKV.MULTI_PROCESS_MODE)
    }

    /***
     * 调用初始化方法(invoke initialize method)
     *
     * [context] Android context
     *
     * [root] MMKV root dir
     */
    @JvmStatic
    fun initialize(context: Context, root: String): String {
        // Must run before defaultMMKV or sensorInfoMMKV, because MMKV requires initialization before
        // mmkvWithID.
        MMKV.initialize(context, root, null, MMKVLogLevel.LevelDebug)
        LogUtils.i("mmkv root: $root")

        return root
    }
}
