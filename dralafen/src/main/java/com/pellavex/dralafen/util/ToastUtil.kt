package com.pellavex.dralafen.util

import android.widget.Toast
import com.pellavex.dralafen.App

object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_LONG).show()
    }
}
