package com.dralafen

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Shows the dialog over the fragment, in its child fragment manager.
 */
fun DialogFragment.show(fragment: Fragment, tag: String) {
    show(fragment.childFragmentManager, tag)
}
