package com.pellavex.dralafen.entity

/**
 * 电池电量
 */
data class Battery(
    val value: Int
)
