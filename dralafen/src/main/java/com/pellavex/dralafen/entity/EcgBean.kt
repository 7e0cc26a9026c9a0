/*
 * Holds one device ECG record: device identity fields, extras, a numeric id and two timestamps.
 */
package com.pellavex.dralafen.entity

data class EcgBean (
    val deviceID: String,
    val deviceId: String,
    val deviceModel: String,
    val deviceName: String,
    val deviceSN: String,
    val extras: Extras,
    val id: Int,
    val recordTime: Long,
    val time: Long
)
