package com.pellavex.dralafen

import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.tencent.mm.opensdk.openapi.IWXAPI

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Must run before anything reads instance, which throws until set.
        instance = this
    }

    /**
     * True only on an exact package-name match.
     */
    fun isProVersion() = TextUtils.equals("com.dralafen.pro", applicationInfo.packageName)
    private fun enableStrictMode() {
    }

    companion object {
        lateinit var instance: App
        lateinit var wxapi: IWXAPI
    }
}
