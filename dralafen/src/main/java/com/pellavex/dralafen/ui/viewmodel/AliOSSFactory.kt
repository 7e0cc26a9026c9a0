/*
 * Supplies the ViewModel provider with an AliOSSViewModel built from the two repositories this
 * factory holds.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository

class AliOSSFactory(
    private val aliOSSRepository: AliOSSRepository,
    private val apiRepository: ApiRepository
    ) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Whatever modelClass is asked for, the same ViewModel type is built and cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 返回你要使用的 ViewModel 的实例
        return AliOSSViewModel(aliOSSRepository, apiRepository) as T
    }

}
