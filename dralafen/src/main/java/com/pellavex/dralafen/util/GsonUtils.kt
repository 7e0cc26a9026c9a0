/*
 * Wraps one shared Gson instance, so callers convert JSON without creating their own.
 */
package com.pellavex.dralafen.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object GsonUtils {

    private val gson = Gson()
    fun <T> fromJson(jsonStr: String, clazz: Class<T>): T? {
        try {
            return gson.fromJson(jsonStr, clazz)
        } catch (e: JsonSyntaxException) {
            // Only syntax errors are caught; the trace is printed and null is returned.
            e.printStackTrace()
        }
        return null
    }

    fun <T> toJson(obj: T): String {
        return gson.toJson(obj)
    }
}
