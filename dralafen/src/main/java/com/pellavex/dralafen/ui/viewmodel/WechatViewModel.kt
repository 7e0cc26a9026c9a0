/*
 * Passes a code to ApiRepository.userInfoOfOpenId and publishes the returned WechatInfo in
 * wechatInfo for observers.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.WechatInfo
import kotlinx.coroutines.launch

class WechatViewModel(private val repository: ApiRepository) : ViewModel() {

    val wechatInfo = MutableLiveData<WechatInfo>()

    fun userInfoOfOpenId(code: String) {
        // Uses plain launch rather than the safeLaunch helper used by VerifyCodeViewModel.
        viewModelScope.launch {
            wechatInfo.value = repository.userInfoOfOpenId(code)
        }
    }

}
