/*
 * Minimum and maximum heart rate, both stored as strings.
 */
package com.pellavex.dralafen.network

data class HeartRate(
    val minHr: String,
    val maxHr: String
)
