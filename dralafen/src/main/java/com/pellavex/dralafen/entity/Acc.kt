package com.pellavex.dralafen.entity

/**
 * One accelerometer sample.
 */
data class Acc(
    val x: Int,
    val y: Int,
    val z: Int
)
