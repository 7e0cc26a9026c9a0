/*
 * Bottom sheet with year, month and day wheels from the date picker layout. All three wheels are
 * non-cyclic, so scrolling stops at the first and last items. cancel and submit each just dismiss.
 * setHandler stores a callback and returns this so calls can be chained.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.BottomSheetDatePickerBinding

class BirthBottomSheet : BaseBottomSheetDialog<BottomSheetDatePickerBinding>() {


    companion object {
        @JvmStatic
        fun newInstance() = BirthBottomSheet()
    }


    private var mHandler: ((Int?, String?) -> Unit)? = null

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // Exposes this instance to the layout's binding expressions.
        mBinding.setHolder(this)
        mBinding.year.setCyclic(false)
        mBinding.month.setCyclic(false)
        mBinding.day.setCyclic(false)
    }


    /**
     * The View parameter gives the method the shape of a click handler.
     */
    fun cancel(view: View) {
        dismiss()
    }

    fun submit(view: View) {
        dismiss()
    }

    fun setHandler(handler: (Int?, String?) -> Unit): BirthBottomSheet {
        mHandler = handler
        return this
    }

    override fun getLayoutId() = R.layout.bottom_sheet_date_picker

}
