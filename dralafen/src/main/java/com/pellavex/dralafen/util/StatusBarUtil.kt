package com.pellavex.dralafen.util

import android.app.Activity
import android.view.View

object StatusBarUtil {
    /**
     * Dark status bar icons on a light background.
     */
    fun setLightMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
