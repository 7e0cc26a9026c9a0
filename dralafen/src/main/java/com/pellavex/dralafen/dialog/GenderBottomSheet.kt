/*
 * Bottom sheet with a non-cyclic wheel of two gender labels. The wheel's selection listener
 * records the index, and submit passes that index and its label to the handler, then dismisses.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.BottomSheetGenderPickerBinding

class GenderBottomSheet: BaseBottomSheetDialog<BottomSheetGenderPickerBinding>() {

    /**
     * Starts at 0, so submitting without scrolling reports index 0 and "男".
     */
    private var currentIndex = 0
    private var mHandler: ((Int, String) -> Unit)? = null
    private val data = arrayOf("男", "女")
    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_gender_picker
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        mBinding.wheelview.setCyclic(false)
        mBinding.wheelview.adapter = GenderWheelAdapter(data.toMutableList())
        mBinding.wheelview.setOnItemSelectedListener {index: Int ->
            currentIndex = index
        }
    }

    fun cancel(view: View) {
        dismiss()
    }

    fun submit(view: View) {
        // The wheel's adapter is built from data, so a reported index falls within data's bounds.
        mHandler?.invoke(currentIndex, data[currentIndex])
        dismiss()
    }

    fun setHandler(handler: (Int, String) -> Unit) : GenderBottomSheet {
        this.mHandler = handler
        return this
    }
    companion object {
        @JvmStatic
        fun newInstance() =  GenderBottomSheet()
    }
}
