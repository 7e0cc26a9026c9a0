/*
 * Hosts five child screens in R.id.container and switches between them by an integer index. The
 * indexes arrive from FragmentsViewModel.selected, which sibling fragments set. Children are
 * created lazily and added on their first request. After that they are only hidden and shown, so
 * each keeps its view and state. Each switch also sets the status bar's light mode: the personal
 * screen uses false and every other screen uses true.
 */
package com.pellavex.dralafen.ui.my

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.FragmentContainerBinding
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class MeFragment : BaseFragment<FragmentContainerBinding>() {

    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(), FragmentsFactory()
        ).get(
            FragmentsViewModel::class.java
        )
    }
    /**
     * Holds the index of the last committed switch, and -1 before anything is shown. It lets
     * showFragment skip repeat requests.
     */
    private var currentIndex = -1

    private val personalFragment by lazy { PersonalFragment() }
    private val profileFragment by lazy { ProfileFragment() }
    private val angelFragment by lazy { AngelFragment() }
    /**
     * Both report screens come from the same factory, so they differ only by the flag. Separate
     * instances keep their state apart.
     */
    private val reportFragment by lazy { ReportFragment.newInstance(false) }
    private val longReportFragment by lazy { ReportFragment.newInstance(true) }

    override fun getLayoutId() = R.layout.fragment_container

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // Shows the personal screen before observing. If selected already holds a value, the
        // observer fires right away and the guard skips it when it equals the current index.
        showFragment(FragmentsViewModel.PersonalFragment)
        viewModel.selected.observe(this) {
            showFragment(it.what)
        }
    }

    /**
     * Hides every added child, including the one about to be shown. The show later in the same
     * transaction restores it. Reading isAdded creates lazy instances but never adds them.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (personalFragment.isAdded) {
            transaction.hide(personalFragment)
        }
        if (profileFragment.isAdded) {
            transaction.hide(profileFragment)
        }
        if (angelFragment.isAdded) {
            transaction.hide(angelFragment)
        }
        if (reportFragment.isAdded) {
            transaction.hide(reportFragment)
        }
        if (longReportFragment.isAdded) {
            transaction.hide(longReportFragment)
        }
    }

    private fun showFragment(index: Int) {
        // Returning early avoids an empty transaction and a replayed slide animation when the same
        // screen is selected again.
        if (index == this.currentIndex) {
            return
        }

        // Animations must be set before the hide, show and add operations they apply to.
        val transaction = childFragmentManager.beginTransaction()
        // 设置自定义动画
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        hideFragments(transaction)
        // An unknown index falls to else. All children stay hidden, and currentIndex still takes
        // that index.
        when (index) {
            FragmentsViewModel.PersonalFragment -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(false).apply()
                if (personalFragment.isAdded) {
                    transaction.show(personalFragment)
                } else {
                    transaction.add(R.id.container, personalFragment)
                }
            }
            FragmentsViewModel.ProfileFragment -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                if (profileFragment.isAdded) {
                    transaction.show(profileFragment)
                } else {
                    transaction.add(R.id.container, profileFragment)
                }
            }
            FragmentsViewModel.AngelFragment -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                if (angelFragment.isAdded) {
                    transaction.show(angelFragment)
                } else {
                    transaction.add(R.id.container, angelFragment)
                }
            }
            FragmentsViewModel.ReportFragment -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                if (reportFragment.isAdded) {
                    transaction.show(reportFragment)
                } else {
                    transaction.add(R.id.container, reportFragment)
                }
            }
            FragmentsViewModel.LongReportFragment -> {
                UltimateBarX.getStatusBarOnly(requireActivity()).light(true).apply()
                if (longReportFragment.isAdded) {
                    transaction.show(longReportFragment)
                } else {
                    transaction.add(R.id.container, longReportFragment)
                }
            }
            else -> {
            }
        }
        // commit() only schedules the transaction. currentIndex is updated at once, so an
        // identical request arriving before execution is still skipped.
        transaction.commit()
        this.currentIndex = index
    }
}
