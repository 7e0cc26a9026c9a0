package com.pellavex.dralafen.util

import android.util.Log

/**
 * App log under one tag.
 */
object LogUtils {
    private const val TAG = "dralafen"

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun json(msg: String) {
        Log.d(TAG, msg)
    }
}
