/*
 * Holds a current time value as a Long.
 */
package com.pellavex.dralafen.network

data class Data(
        val currentTime: Long
)
