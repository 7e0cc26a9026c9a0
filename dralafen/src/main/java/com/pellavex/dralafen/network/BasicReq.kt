/*
 * Gives each request instance a random 32-character nonce, a millisecond timestamp and a sign
 * joining the stored API secret with both.
 */
package com.pellavex.dralafen.network

import com.pellavex.dralafen.App
import com.pellavex.dralafen.util.SharePreferencesUtils

open class BasicReq {

    val random = nonce()
    val timestamp = timestamp()
    /**
     * This is declared after random and timestamp, so both are already set when sign is built from
     * them.
     */
    var sign = pellavexApiSecret() + random + timestamp

    /**
     * 随机数由a - z和0 - 9组成
     */
    private fun nonce(size: Int = 32) = (1..size).map {
        val str = "1234567890abcdefghijklmnopqrstuvwxyz"
        str[(str.length * Math.random()).toInt()]
    }.joinToString("")

    private fun timestamp(): String {
        return System.currentTimeMillis().toString()
    }

    private fun pellavexApiSecret(): String {
        return SharePreferencesUtils.getApiConfig(App.instance)?.pellavexApiSecret ?: ""
    }

}
