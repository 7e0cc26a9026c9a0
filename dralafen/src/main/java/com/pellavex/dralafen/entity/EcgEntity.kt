/*
 * Mutable record pairing a numeric id and a time string with a hex payload string.
 */
package com.pellavex.dralafen.entity

data class EcgEntity(
    var id: Long = 0,
    var time: String? = null,
    var hex: String? = null,
)
