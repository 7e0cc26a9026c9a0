/*
 * Base fragment that inflates a data-binding layout in onCreateView, then sets the lifecycle
 * owner, registers with EventBus if asked and calls initFragment in onViewCreated. Everything set
 * up for the view is released in onDestroyView. A fragment whose view is recreated therefore binds
 * and registers again each time.
 */
package com.pellavex.dralafen.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.pellavex.dralafen.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<VB : ViewDataBinding> : Fragment(), CoroutineScope by MainScope() {

    /**
     * This is assigned in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.lifecycleOwner = this

        if (needEventBus()) {
            EventBus.getDefault().register(this)
        }

        initFragment(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onViewCreated, so registration follows the view and
        // not the fragment instance.
        if (needEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Only the child jobs are cancelled, so the scope stays active and can launch again for a
        // later view.
        coroutineContext.cancelChildren()
        mBinding.unbind()
    }

    protected open fun needEventBus(): Boolean {
        return false
    }

    abstract fun getLayoutId(): Int
    abstract fun initFragment(view: View, savedInstanceState: Bundle?)

    /**
     * Works the same as the activity version but is not inline. It sets the slide animations, runs
     * the block, then commits.
     */
    fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_left,
                R.anim.slide_out_left,
                R.anim.slide_in_right,
                R.anim.slide_out_right,
            )
        }
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }

    protected fun hideSoftKeyboard(view: View) {
        // requireContext throws if the fragment is not attached. The window token comes from the
        // view passed in.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }
}
