/*
 * Hosts the event-record screen, which shows either an add screen or a history screen in one
 * container. initActivity sets the status bar, the title and the right label, then opens the add
 * screen; onHistory changes the labels and switches to history. showFragment and hideFragments
 * share currentIndex and the two lazily resolved fragments, so each switch reuses existing
 * instances.
 */
package com.pellavex.dralafen.ui.home

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ActivityRecordBinding
import com.pellavex.dralafen.ui.base.BaseActivity
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class RecordActivity : BaseActivity<ActivityRecordBinding>() {

    /**
     * -1 matches neither index, so the first showFragment call always runs.
     */
    private var currentIndex = -1
    /**
     * Looking up by tag first means that, after the activity is recreated, the fragment the
     * manager restored is reused instead of a second copy being added under the same tag.
     */
    private val addFragment: RecordAddFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_RECORD_ADD) as? RecordAddFragment
            ?: RecordAddFragment.newInstance()
    }
    private val historyFragment: RecordHistoryFragment by lazy {
        supportFragmentManager.findFragmentByTag(TAG_RECORD_HISTORY) as? RecordHistoryFragment
            ?: RecordHistoryFragment.newInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(this).light(true).apply()
        mBinding.holder = this
        // The title starts as 事件记录 with the 历史 label on the right; onHistory replaces both.
        mBinding.title = "事件记录"
        mBinding.rightText = "历史"
        showFragment(SHOW_RECORD_ADD)
    }

    fun onBack(view: View) {
        finish()
    }

    fun onHistory(view: View) {
        mBinding.title = "历史"
        // A null rightText clears the history label while history is shown.
        mBinding.rightText = null
        showFragment(SHOW_RECORD_HISTORY)
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (addFragment.isAdded) {
            transaction.hide(addFragment)
        }
        if (historyFragment.isAdded) {
            transaction.hide(historyFragment)
        }
    }

    /**
     * Does nothing for the current index. Otherwise it hides every added fragment and then shows
     * or adds the target, so each lazily created fragment is reused rather than recreated.
     */
    private fun showFragment(index: Int) {
        if (index == currentIndex) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // The arguments are enter, exit, popEnter and popExit; this transaction is not added to
        // the back stack, so only the first two apply.
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        hideFragments(transaction)
        // Any other index adds nothing, so the commit would only hide the added fragments and
        // leave the container empty.
        when (index) {
            SHOW_RECORD_ADD -> {
                if (addFragment.isAdded) {
                    transaction.show(addFragment)
                } else {
                    transaction.add(R.id.container, addFragment, TAG_RECORD_ADD)
                }
            }
            SHOW_RECORD_HISTORY -> {
                if (historyFragment.isAdded) {
                    transaction.show(historyFragment)
                } else {
                    transaction.add(R.id.container, historyFragment, TAG_RECORD_HISTORY)
                }
            }
        }
        transaction.commit()
        // The commit runs later on the main thread, so a second call before then is compared
        // against the requested index, not the visible one.
        currentIndex = index
    }

    companion object {
        /**
         * These values only need to differ from each other and from -1.
         */
        private const val SHOW_RECORD_ADD = 13
        private const val SHOW_RECORD_HISTORY = 14
        private const val TAG_RECORD_ADD = "RecordAddFragment"
        private const val TAG_RECORD_HISTORY = "RecordHistoryFragment"
    }
}
