/*
 * Text input dialog. newInstance packs the hint, value and label into arguments, and initFragment
 * binds them into the layout together with fixed cancel and confirm labels. Confirming passes the
 * nick field's text to the handler given to setHandler, then closes.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.DialogEditTextBinding

/**
 * 输入框dialog
 */
class EditTextDialogFragment : BaseDialogFragment<DialogEditTextBinding>() {

    /**
     * Held only in this field, not in the arguments bundle.
     */
    private var mHandler: ((String) -> Unit) ?= null
    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_text
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        val hint = arguments?.getString("hint")
        val value = arguments?.getString("value")
        val label = arguments?.getString("label")
        mBinding.holder = this
        mBinding.hint = hint
        mBinding.value = value
        mBinding.label = label
        mBinding.negative = "取消"
        mBinding.positive = "确认"
    }

    fun onNegative(view: View) {
        dismiss()
    }

    fun onPositive(view: View) {
        // With no handler set, confirming only closes the dialog.
        mHandler?.invoke(mBinding.nick.text.toString())
        dismiss()
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setHandler(handler: ((String) -> Unit)?) : EditTextDialogFragment {
        this.mHandler = handler
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(hint: String?, value: String?, label: String?) : EditTextDialogFragment {
            val bundle = Bundle()
            bundle.putString("hint", hint)
            bundle.putString("value", value)
            bundle.putString("label", label)
            val fragment = EditTextDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
