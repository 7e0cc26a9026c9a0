/*
 * Immutable value that pairs access-token data with the matching user profile.
 */
package com.pellavex.dralafen.network

data class WechatInfo(
    val accessTokenData: AccessTokenData,
    val userInfoData: UserInfoData
)
