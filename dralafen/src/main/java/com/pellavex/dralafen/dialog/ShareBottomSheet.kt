/*
 * Bottom sheet offering two share targets. It sets itself as the layout's binding holder so that
 * its view-taking methods act as click handlers. Each share method passes a code, 0 or 1, to the
 * handler from setHandler and then dismisses the sheet.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.BottomSheetShareBinding

class ShareBottomSheet() :
    BaseBottomSheetDialog<BottomSheetShareBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): ShareBottomSheet {
            return ShareBottomSheet()
        }
    }

    private var mHandler: ((Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_share
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
    }

    /**
     * Unbinding and dropping the handler releases the binding and whatever the callback captured
     * once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding.unbind()
        mHandler = null
    }

    fun onShareWeixin(view: View) {
        mHandler?.invoke(0)
        dismiss()
    }

    fun onShareFriendCircle(view: View) {
        mHandler?.invoke(1)
        dismiss()
    }

    fun dismiss(view: View) {
        dismiss()
    }

    fun setHandler(handler: (Int) -> Unit): ShareBottomSheet {
        mHandler = handler
        return this
    }
}
