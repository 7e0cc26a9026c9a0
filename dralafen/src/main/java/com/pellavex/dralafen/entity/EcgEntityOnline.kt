/*
 * Same shape as EcgEntity: a mutable id, time string and hex payload string.
 */
package com.pellavex.dralafen.entity

data class EcgEntityOnline(
    var id: Long = 0,
    var time: String? = null,
    var hex: String? = null,
)
