/*
 * Shows a titled alert whose optional message and two optional buttons come from the fragment
 * arguments. initFragment reads those arguments into the binding and hides any button whose text
 * is null. Tapping positive sends the from code to a ViewModel scoped to the host activity and
 * then closes; negative only closes. from lives only in the field and not in arguments, so a
 * recreated instance starts at -1 until setFrom is called again.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.DialogCommomBinding
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel

/**
 * Instances should come from newInstance, which keeps the texts in arguments where they
 * survive recreation.
 */
class AlertDialogFragment constructor() : BaseDialogFragment<DialogCommomBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(title: String, message: String?, negative: String?, positive: String?): AlertDialogFragment {
            return AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("negative", negative)
                    putString("positive", positive)
                }
            }
        }

        /**
         * Two-button form with no message, so hasMsg is false and the message area gets null.
         */
        @JvmStatic
        fun newInstance(title: String, negative: String, positive: String): AlertDialogFragment {
            return newInstance(title, null, negative, positive)
        }

        @JvmStatic
        fun newInstance(title: String, message: String): AlertDialogFragment {
            // Single-button form: a fixed label goes to the negative slot and positive stays null,
            // so only the negative button shows.
            return newInstance(title, message, "确定", null)
        }
    }

    /**
     * Lazy and keyed to the activity, so every fragment of that activity shares one instance.
     * First access needs the fragment attached, because requireActivity throws otherwise.
     */
    private val dialogVM: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory()).get(FragmentsViewModel::class.java)
    }
    private var from = -1

    fun setFrom(from: Int): AlertDialogFragment {
        this.from = from
        return this
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.setHolder(this)
        // hasMsg is true only when a message string was stored; an empty string still counts as
        // present.
        mBinding.setHasMsg(arguments?.getString("message") != null)
        mBinding.setTitle(arguments?.getString("title"))
        mBinding.setMessage(arguments?.getString("message"))
        // A null label takes the run branch and sets the button to GONE, so no blank button is
        // left in the layout.
        arguments?.getString("negative")?.let {
            mBinding.tvNegative.visibility = View.VISIBLE
            mBinding.setNegative(it)
        } ?: run { mBinding.tvNegative.visibility = View.GONE }
        arguments?.getString("positive")?.let {
            mBinding.tvPositive.visibility = View.VISIBLE
            mBinding.setPositive(it)
        } ?: run { mBinding.tvPositive.visibility = View.GONE }
    }

    fun onPositive(view: View) {
        // Passes -1 when setFrom was never called.
        dialogVM.commit(from)
        dismiss()
    }

    fun onNegative(view: View) {
        dismiss()
    }

    override fun getLayoutId() = R.layout.dialog_commom
}
