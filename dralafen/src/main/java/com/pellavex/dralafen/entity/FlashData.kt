/*
 * Wraps a single remaining-block count as a Long value.
 */
package com.pellavex.dralafen.entity

data class FlashData(
    val remainingBlock: Long
)
