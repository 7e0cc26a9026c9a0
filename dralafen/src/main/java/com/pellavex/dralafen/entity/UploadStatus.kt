/*
 * Wraps a single Boolean flag; instances are equal when flags match.
 */
package com.pellavex.dralafen.entity

data class UploadStatus(val isSuccess: Boolean)
