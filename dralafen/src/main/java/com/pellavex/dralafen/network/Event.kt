/*
 * Holds one event record; every field, including timestamp, is kept as a string.
 */
package com.pellavex.dralafen.network

data class Event(
        val doing: String,
        val event: String,
        val eventNo: String,
        val nextNo: String,
        val personNo: String,
        val previousNo: String,
        val timestamp: String
)
