/*
 * Supplies a two-page pager from fragments the caller builds. Each map entry returns the fragment
 * at its index in the given array, so the array needs at least two entries.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

const val HOME_PAGE_INDEX: Int = 0
const val MY_PAGE_INDEX: Int = 1

class MainViewPagerAdapter(activity: AppCompatActivity, fragments: Array<Fragment>) : FragmentStateAdapter(
    activity
) {

    private val tabFragmentsCreators: Map<Int, () -> Fragment?> =
        mapOf(HOME_PAGE_INDEX to { fragments[HOME_PAGE_INDEX] }, MY_PAGE_INDEX to { fragments[MY_PAGE_INDEX] })

    override fun getItemCount(): Int {
        return tabFragmentsCreators.size
    }

    override fun createFragment(position: Int): Fragment {
        // Positions outside the map throw IndexOutOfBoundsException.
        return tabFragmentsCreators[position]?.invoke() ?: throw IndexOutOfBoundsException()
    }
}
