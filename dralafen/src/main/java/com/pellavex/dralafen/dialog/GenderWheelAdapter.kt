/*
 * Wheel adapter over an optional list. A null list reports zero items and index -1, but getItem
 * throws on it through !!.
 */
package com.pellavex.dralafen.dialog

import com.contrarywind.adapter.WheelAdapter

/**
 * 性别选择器
 */
class GenderWheelAdapter(
        private val mData: List<String>?
): WheelAdapter<String> {

    override fun getItemsCount(): Int {
        return mData?.size ?: 0
    }

    override fun getItem(index: Int): String {
        return mData!![index]
    }

    override fun indexOf(o: String?): Int {
        return mData?.indexOf(o) ?: -1
    }
}
