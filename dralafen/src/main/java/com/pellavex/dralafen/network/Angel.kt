/*
 * Holds four non-null strings, compared field by field via data-class equality.
 */
package com.pellavex.dralafen.network

data class Angel(
    val headImgKey: String,
    val welcomeTitle: String,
    val welcome: String,
    val wechatAccount: String
)
