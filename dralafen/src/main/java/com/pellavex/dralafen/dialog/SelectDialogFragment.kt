/*
 * Shows a list of strings in a centered dialog and reports the tapped entry. newInstance puts the
 * strings and the height flag into the arguments bundle. initFragment reads them back, fills the
 * adapter and binds the adapter and a click listener. onStart sizes the window from the flag. A
 * tap marks the row selected in the adapter, dismisses the dialog and then passes the position and
 * the adapter's selected string to the handler given to setHandler.
 */
package com.pellavex.dralafen.dialog

import com.pellavex.dralafen.ui.base.OnItemClickListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.pellavex.dralafen.R
import com.pellavex.dralafen.adapter.SelectDialogAdapter
import com.pellavex.dralafen.databinding.DialogSelectorBinding
import com.pellavex.dralafen.util.ScreenUtils

/**
 * Create instances through newInstance, which stores the inputs in the arguments bundle, which
 * the framework keeps when it recreates the fragment through the public no-argument constructor.
 */
class SelectDialogFragment :
    BaseDialogFragment<DialogSelectorBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(
            data: Array<String>,
            fixedHeight: Boolean
        ): SelectDialogFragment {
            val fragment = SelectDialogFragment()
            val arguments = Bundle()
            arguments.putStringArray("data", data)
            arguments.putBoolean("fixedHeight", fixedHeight)
            fragment.arguments = arguments

            return fragment
        }
    }

    private val mAdapter: SelectDialogAdapter by lazy {
        SelectDialogAdapter()
    }

    private var mSelectHandler: ((Int, String) -> Unit)? = null

    private var fixedHeight: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_selector
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        var params: WindowManager.LayoutParams? = null
        val window = dialog?.window
        val frameParams = window?.attributes
        if (dialog != null && window != null && frameParams != null) {
            params = frameParams
            // Width is 80% of the screen width, truncated: a 1080-pixel-wide screen gives 864.
            params.width = (ScreenUtils.getScreenWidth(requireContext()) * 0.8f).toInt()
            if (fixedHeight) {
                // With fixedHeight the dialog takes half the screen height, 1170 on a 2340-pixel
                // screen; otherwise it wraps its content.
                params.height = (ScreenUtils.getScreenHeight(requireContext()) * 0.5f).toInt()
            } else if (!fixedHeight) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            params.gravity = Gravity.CENTER
        }

        // The transparent background leaves only the layout's own drawing visible, and the edited
        // attributes are assigned back so the size and gravity take effect.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            window.attributes = params
        }
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        //数据
        val data = arguments?.getStringArray("data")!!
        // These reads throw a NullPointerException when the fragment has no arguments, as when it
        // is built with the constructor instead of newInstance.
        fixedHeight = arguments?.getBoolean("fixedHeight")!!
        //设置数据
        mAdapter.addData(data.toMutableList())
        mBinding.adapter = mAdapter
        //设置监听
        mBinding.itemClick = OnItemClickListener click@{ position, _ ->
            mAdapter.setSelected(position)
            dismiss()
            // The handler runs after dismiss has been called and receives the string the adapter
            // reports as selected for the tapped position.
            mSelectHandler?.invoke(position, mAdapter.getSelected()!!)
        }
    }

    fun setHandler(handler: (Int, String) -> Unit): SelectDialogFragment {
        mSelectHandler = handler
        return this
    }
}
