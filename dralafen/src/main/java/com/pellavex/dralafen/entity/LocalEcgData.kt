package com.pellavex.dralafen.entity

/**
 * Number of ECG records kept on the phone and not yet uploaded.
 */
data class LocalEcgData(
    val size: Long
)
