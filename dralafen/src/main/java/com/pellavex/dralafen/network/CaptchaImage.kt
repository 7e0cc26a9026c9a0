/*
 * Holds a captcha's background image, sliding image and sliding image number.
 */
package com.pellavex.dralafen.network

data class CaptchaImage(
    val backImage: String,
    val slidingImage: String,
    val slidingImageNo: String
)
