/*
 * Hosts ConnectFragment and ECGFragment in R.id.container and shows one at a time, hiding the
 * other in the same animated transaction. onResume picks the child from the stored device pid. The
 * activity-scoped FragmentsViewModel can force the connect screen when its dialog value becomes 3.
 * currentIndex records the visible child, so repeat requests are skipped and onHiddenChanged can
 * restore the matching status bar style.
 */
package com.pellavex.dralafen.ui.home

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.dralafen.ECGFragment
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.FragmentContainerBinding
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class HomeFragment : BaseFragment<FragmentContainerBinding>() {
    companion object {
        private const val SHOW_ECG = 3
        private const val SHOW_BLUETOOTH = 2
    }

    /**
     * Scoped to the activity, so fragments that ask the same provider share this instance and its
     * dialog value.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory()).get(
            FragmentsViewModel::class.java
        )
    }
    /**
     * -1 matches neither constant, so the first showFragment call is never skipped.
     */
    private var currentIndex = -1
    /**
     * Looking up the tag used in add lets a child restored by the fragment manager be reused
     * instead of duplicated; a new instance is made only when none is found.
     */
    private val ecgFragment: ECGFragment by lazy { childFragmentManager.findFragmentByTag("ECG") as? ECGFragment ?: ECGFragment() }
    private val connectFragment: ConnectFragment by lazy { childFragmentManager.findFragmentByTag("CONNECT") as? ConnectFragment ?: ConnectFragment() }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // Null is ignored, 3 switches to the connect screen, and any other value does nothing.
        viewModel.dialog.observe(this) {
            if (it != null) {
                if (it == 3) {
                    showFragment(SHOW_BLUETOOTH)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onResume() {
        super.onResume()
        // An empty stored pid shows the connect screen and any other value opens ECG; because this
        // runs in onResume, the check repeats each time the host returns.
        if (SharePreferencesUtils.getDevicePid(App.instance) == "") {
            showFragment(SHOW_BLUETOOTH)
        } else {
            showFragment(SHOW_ECG)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The style is reapplied only on becoming visible again, since another screen may have
        // changed the status bar in the meantime.
        if (!hidden) {
            when (currentIndex) {
                SHOW_BLUETOOTH -> {
                    UltimateBarX.getStatusBarOnly(requireActivity()).light(false).apply()

                }
                SHOW_ECG -> {
                    UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                }
            }
        }
    }

    private fun hideFragments(transation: FragmentTransaction) {
        if (connectFragment.isAdded) {
            transation.hide(connectFragment)
        }
        if (ecgFragment.isAdded) {
            transation.hide(ecgFragment)
        }
    }

    private fun showFragment(index: Int) {
        // Skipping an equal index avoids replaying the slide animations, for example when onResume
        // asks for ECG while it is already current.
        if (index == currentIndex) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        // The order is enter, exit, pop enter, pop exit.
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        // Both children are hidden first, so after commit only the chosen one is visible.
        hideFragments(transaction)
        when (index) {
            SHOW_BLUETOOTH -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(false).apply()
                if (connectFragment.isAdded) {
                    transaction.show(connectFragment)
                } else {
                    transaction.add(R.id.container, connectFragment, "CONNECT")
                }
            }
            SHOW_ECG -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                if (ecgFragment.isAdded) {
                    transaction.show(ecgFragment)
                } else {
                    transaction.add(R.id.container, ecgFragment, "ECG")
                }
            }
        }
        // commit is asynchronous but currentIndex updates at once, so a second call before the
        // transaction runs is already treated as a repeat.
        transaction.commit()
        currentIndex = index
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates an ECGFragment if none was resolved yet, so
        // destroy always has an instance to act on.
        ecgFragment.destroy()
    }

}
