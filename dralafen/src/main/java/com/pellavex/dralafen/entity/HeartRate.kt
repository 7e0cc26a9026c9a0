/*
 * Carries one integer heart rate value with data-class equality.
 */
package com.pellavex.dralafen.entity

data class HeartRate(
    val heartRate: Int
)
