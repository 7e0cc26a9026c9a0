/*
 * Base for centred dialogs built from a subclass's data-binding layout. It also acts as a
 * main-thread coroutine scope that is cancelled with its view. onCreateView removes the title and
 * sets animations before inflating. onViewCreated runs initFragment, puts the view into the
 * dialog, turns off built-in cancel, and sends decor touches and Back/Escape through mCancelable.
 * onStart sizes the window to 80% of the screen width, with wrapped height, a centred position and
 * a transparent background. The binding is unbound and the scope cancelled in onDestroyView.
 */
package com.pellavex.dralafen.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.pellavex.dralafen.R
import com.pellavex.dralafen.util.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseDialogFragment<VB : ViewDataBinding> : DialogFragment(), View.OnTouchListener,
    CoroutineScope by MainScope() {
    protected lateinit var mBinding: VB
    /**
     * When false, Back and Escape are still consumed but do not close the dialog, and decor
     * touches are not consumed.
     */
    var mCancelable = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Window features must be requested before content is set, so this runs before inflation.
        // If there is no dialog yet, the step is skipped.
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setWindowAnimations(R.style.DialogPushInOutAnimation)
        }
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.lifecycleOwner = this
        initFragment(view, savedInstanceState)
        val showsDialog = showsDialog
        this.showsDialog = false
        this.showsDialog = showsDialog
        dialog?.setContentView(view)
        activity?.let { dialog?.setOwnerActivity(it) }
        // Built-in cancel is off, so whether the dialog closes depends only on mCancelable in the
        // listeners below.
        dialog?.setCancelable(false)
        dialog?.window?.decorView?.setOnTouchListener(this)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (mCancelable) dismiss()
                true
            } else false
        })
        savedInstanceState?.getBundle("android:savedDialogState")?.apply {
            dialog?.onRestoreInstanceState(this)
        }
    }

    override fun onStart() {
        super.onStart()
        val layoutParams = dialog?.window?.attributes?.apply {
            // For example, a screen 1080 px wide gives a window 864 px wide; the fraction is
            // truncated by toInt.
            width = (ScreenUtils.getScreenWidth(requireContext()) * 0.8f).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        dialog?.window?.apply {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // is drawn.
            setBackgroundDrawable(ColorDrawable(0))
            // Assigning attributes back pushes the changed size and gravity to the window.
            attributes = layoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the MainScope job, which stops coroutines that subclasses launched in this
        // scope.
        cancel()
        mBinding.unbind()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (mCancelable && dialog!!.isShowing) {
            dismiss()
            return true
        }
        return false
    }

    abstract fun initFragment(view: View, savedInstanceState: Bundle?)

    abstract fun getLayoutId(): Int

}
