/*
 * Immutable token record with five non-null strings and an Int expiresIn.
 */
package com.pellavex.dralafen.network

data class AccessTokenData(
    val accessToken: String,
    val expiresIn: Int,
    val openId: String,
    val refreshToken: String,
    val scope: String,
    val unionId: String
)
