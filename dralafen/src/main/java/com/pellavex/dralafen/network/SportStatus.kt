/*
 * Holds a status string with its start and end values.
 */
package com.pellavex.dralafen.network

data class SportStatus(val status:String,val start:String, val end: String) {
}
