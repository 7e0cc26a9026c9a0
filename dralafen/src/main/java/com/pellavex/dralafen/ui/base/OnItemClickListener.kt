package com.pellavex.dralafen.ui.base

import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(position: Int, view: View)
}
