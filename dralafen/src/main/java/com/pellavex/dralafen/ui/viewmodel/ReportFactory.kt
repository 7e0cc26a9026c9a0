package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.data.ApiRepository

class ReportFactory(private val repository: ApiRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReportViewModel(repository) as T
    }

}
