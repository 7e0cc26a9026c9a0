/*
 * Holds one device reading as immutable values: ECG sample lists, acceleration data, RR intervals,
 * heart rate, temperatures, battery, version strings, status flags and timestamps.
 */
package com.pellavex.dralafen.entity

/**
 * Every property is a non-null val without default, so callers must supply all values; generated
 * equals compares all of them.
 */
data class Extras(
    val acc: List<Acc>,
    val accAccuracy: Int,
    val accActivity: Int,
    val accFrequency: Int,
    val accStepOffset: Int,
    val accStepTotal: Int,
    val activity: Boolean,
    val activityScore: Int,
    val avRR: Int,
    val battery: Int,
    val crc: Boolean,
    val dataMode: String,
    val dataStreamMode: String,
    val denoiseEcg: List<Int>,
    val deviceInfo: String,
    val deviceType: String,
    val ecg: List<Int>,
    val ecgFrequency: Int,
    val ecgInMillivolt: List<Double>,
    val flash: Boolean,
    val fwVer: String,
    val hr: Int,
    val hwVer: String,
    val leadOn: Boolean,
    val magnification: Int,
    val posture: Int,
    val receiveTime: Long,
    val rmssd: Int,
    val rr: Int,
    val rri: List<Int>,
    val rssi: Int,
    val rwl: List<Int>,
    val sensorBlocks: Int,
    val sf: Int,
    val tempCompensation: Double,
    val tempInCompensation: Double,
    val temperature: Double,
    val time: Long
)
