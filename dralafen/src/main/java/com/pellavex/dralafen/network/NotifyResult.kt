/*
 * Holds a response's data, untyped error, message and status string.
 */
package com.pellavex.dralafen.network

data class NotifyResult(
    val data: Data,
    val error: Any,
    val message: String,
    val status: String
)
