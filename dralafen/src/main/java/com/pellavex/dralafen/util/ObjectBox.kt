/*
 * Holds one ObjectBox store named "ecg_upload_failed", built from the application context. The
 * times flag stops a second build, and boxStore must not be read before init has run.
 */
package com.pellavex.dralafen.util

import android.content.Context
import com.pellavex.dralafen.entity.MyObjectBox
import io.objectbox.BoxStore

object ObjectBox {
    var times: Boolean = false

    fun init(context: Context) {
        if (!times) {
            boxStore =
                MyObjectBox.builder().androidContext(context.applicationContext).name("ecg_upload_failed").build()
            times = true
        }
    }

    lateinit var boxStore: BoxStore
        private set
}
