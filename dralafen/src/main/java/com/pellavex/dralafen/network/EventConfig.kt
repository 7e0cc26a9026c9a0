/*
 * Holds the lists of doing values and event values, all as strings.
 */
package com.pellavex.dralafen.network

data class EventConfig(
    val doing: List<String>,
    val event: List<String>
)
