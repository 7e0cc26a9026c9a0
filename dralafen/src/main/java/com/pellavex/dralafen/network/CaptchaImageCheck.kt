/*
 * Result of a captcha check: whether it passed, plus an x value as text.
 */
package com.pellavex.dralafen.network

data class CaptchaImageCheck(
    val check: Boolean,
    val x: String
)
