package com.pellavex.dralafen.ui.msg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.data.ApiRepository

class MsgFactory(private val repository: ApiRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MsgViewModel(repository) as T
    }

}
