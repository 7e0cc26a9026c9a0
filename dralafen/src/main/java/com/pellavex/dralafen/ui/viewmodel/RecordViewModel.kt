/*
 * Loads event configuration, submits new events and fetches the event list through ApiRepository.
 * Each call runs in a viewModelScope coroutine wrapped by safeLaunch and publishes its result to
 * its own LiveData. The two user-specific calls read the access token from shared preferences each
 * time they run.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.Event
import com.pellavex.dralafen.network.EventConfig
import com.pellavex.dralafen.network.ResultData
import com.pellavex.dralafen.util.safeLaunch
import com.pellavex.dralafen.util.SharePreferencesUtils

class RecordViewModel(private val repository: ApiRepository) : ViewModel() {
    val eventConfig: MutableLiveData<EventConfig> = MutableLiveData<EventConfig>()
    val submit: MutableLiveData<ResultData<Any>> = MutableLiveData<ResultData<Any>>()
    /**
     * Nullable, so observers must handle a null value as well as an empty list.
     */
    val eventList: MutableLiveData<List<Event>?> = MutableLiveData<List<Event>?>()

    fun eventConfig() {
        safeLaunch(viewModelScope) {
            eventConfig.value = repository.event()
        }
    }

    fun addEvent(time: String, feeling: String, doing: String) {
        safeLaunch(viewModelScope) {
            // The token is read on every call and never kept in this ViewModel.
            val token = SharePreferencesUtils.getAccessToken(App.getInstance())
            submit.value = repository.addEvent(token, time, feeling, doing)
        }
    }

    fun eventList() {
        safeLaunch(viewModelScope) {
            val token = SharePreferencesUtils.getAccessToken(App.getInstance())
            eventList.value = repository.eventList(token)
        }
    }
}
