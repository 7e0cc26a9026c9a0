/*
 * Pairs an object key with upload and download results assigned after construction.
 */
package com.pellavex.dralafen.ui.viewmodel

import android.net.Uri

import com.alibaba.sdk.android.oss.model.PutObjectResult

data class AliOSSResult(
    val objectKey: String
) {
    lateinit var uploadResult: PutObjectResult
    lateinit var downloadResult: Uri
}
