/*
 * Base for bottom sheets whose content is a data-binding layout that each subclass names through
 * getLayoutId. onCreateView inflates the binding, onViewCreated attaches the lifecycle and calls
 * initFragment, and onActivityCreated wires the dialog. The dialog's own cancel is turned off, so
 * only the key listener and the touch listener close the sheet. The binding is unbound when the
 * view is destroyed.
 */
package com.pellavex.dralafen.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog<VB : ViewDataBinding> : BottomSheetDialogFragment(), View.OnTouchListener {

    protected lateinit var mBinding: VB
    /**
     * A val fixed at true, so onTouch always dismisses while the dialog is showing.
     */
    private val mCancelable: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.lifecycleOwner = this
        initFragment(view, savedInstanceState)
        setCancelable(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // showsDialog is false only while the superclass runs, so its own dialog setup is skipped
        // for that call. The lines below then set the content, owner, cancel flag and saved state
        // by hand.
        val showsDialog = showsDialog
        this.showsDialog = false
        super.onActivityCreated(savedInstanceState)
        this.showsDialog = showsDialog
        view?.let { dialog?.setContentView(it) }
        activity?.let { dialog?.setOwnerActivity(it) }
        dialog?.setCancelable(false)
        dialog?.window?.decorView?.setOnTouchListener(this)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Back and Escape are consumed and dismiss the sheet. All other keys return false
                // so normal handling continues.
                return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    dismiss()
                    true

                } else false
            }
        })
        // Restores the dialog state that was saved under this bundle key, if any.
        savedInstanceState?.getBundle("android:savedDialogState")?.let { bundle ->
            dialog?.onRestoreInstanceState(bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding.unbind()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // dialog!! throws if no dialog exists. Returning true consumes the touch that caused the
        // dismiss.
        if (mCancelable && dialog!!.isShowing) {
            dismiss()
            return true
        }
        return false
    }

    abstract fun initFragment(view: View, savedInstanceState: Bundle?)

    abstract fun getLayoutId(): Int

}
