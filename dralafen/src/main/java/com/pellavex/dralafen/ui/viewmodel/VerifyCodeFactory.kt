/*
 * Builds VerifyCodeViewModel with a fragment and repository, which the default no-argument factory
 * cannot pass.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.data.ApiRepository

@Suppress("UNCHECKED_CAST")
class VerifyCodeFactory(val fragment: Fragment, private val repository: ApiRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a VerifyCodeViewModel whatever modelClass is requested.
        return VerifyCodeViewModel(fragment, repository) as T
    }

}
