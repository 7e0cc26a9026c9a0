package com.pellavex.dralafen.network

/**
 * Error may be null; random, sign and timestamp may not.
 */
data class ResultData<T>(
        val data: T,
        val error: String?,
        val random: String,
        val sign: String,
        val timestamp: String
) {
}
