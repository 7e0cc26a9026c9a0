/*
 * Wraps a nullable string list for the wheel view: a null list counts as empty, and missing or
 * null items give -1.
 */
package com.pellavex.dralafen.dialog

import com.contrarywind.adapter.WheelAdapter

class BirthWheelAdapter(private val mData: List<String>?) : WheelAdapter<String> {

    override fun indexOf(o: String?) = o?.let { mData?.indexOf(it) } ?: -1

    override fun getItemsCount() = mData?.size ?: 0

    override fun getItem(index: Int): String {
        return mData!![index]
    }

}
