/*
 * Holds the byte counts of a transfer and renders them as readable size strings through the
 * application context.
 */
package com.pellavex.dralafen.ui.viewmodel

import android.text.format.Formatter

import com.pellavex.dralafen.App

data class Progress(
    val currentSize: Long,
    val totalSize: Long
) {
    fun getReadableCurrentSize(): String {
        return Formatter.formatFileSize(App.getInstance(), currentSize)
    }

    fun getReadableTotalSize(): String {
        return Formatter.formatFileSize(App.getInstance(), totalSize)
    }
}
