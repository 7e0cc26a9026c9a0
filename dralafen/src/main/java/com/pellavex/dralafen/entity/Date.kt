package com.pellavex.dralafen.entity

/**
 * 日期字符串
 */
data class Date(
    val isYear: Boolean,
    val value: String
)
