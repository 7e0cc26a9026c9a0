/*
 * Groups access keys, token, endpoint and bucket; expiration and lastRefreshTime stay unparsed
 * strings.
 */
package com.pellavex.dralafen.network

data class AliOSS(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: String,
    val lastRefreshTime: String,
    val endPoint: String,
    val bucketName: String
)
