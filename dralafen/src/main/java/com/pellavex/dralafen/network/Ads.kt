/*
 * Holds two non-null strings, image and url, compared by value.
 */
package com.pellavex.dralafen.network

data class Ads(val image: String, val url: String)
