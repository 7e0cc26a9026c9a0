/*
 * Holds an Int id and a String label, compared by value.
 */
package com.pellavex.dralafen.entity

data class MyItem(val resId: Int, val label: String)
