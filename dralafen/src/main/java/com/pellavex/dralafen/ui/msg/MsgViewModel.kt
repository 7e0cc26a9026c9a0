/*
 * Exposes message data to the UI. Each public method starts a coroutine in viewModelScope through
 * safeLaunch, reads the stored access token from shared preferences, and calls the matching
 * ApiRepository method. It then assigns the result to one of three LiveData fields, so observers
 * of messages, historyMessages or ackMessage get the reply. Calls are independent and may run in
 * any order.
 */
package com.pellavex.dralafen.ui.msg

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.network.Message
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.safeLaunch

class MsgViewModel(private val repository: ApiRepository) : ViewModel() {

    val messages = MutableLiveData<List<Message>>()

    val historyMessages = MutableLiveData<List<Message>>()

    val ackMessage = MutableLiveData<Any>()

    fun queryMessages(messageNo: String) {
        safeLaunch(viewModelScope) {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            messages.value = repository.queryMessages(accessToken, messageNo)
        }
    }

    fun ackMessage(messageNo: String) {
        safeLaunch(viewModelScope) {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            ackMessage.value = repository.ackMessage(accessToken, messageNo)
        }
    }

    /**
     * Unlike the other two calls, messageNo may be null here, and it is passed to the repository
     * as is.
     */
    fun queryHistoryMessages(messageNo: String?) {
        safeLaunch(viewModelScope) {
            val accessToken = SharePreferencesUtils.getAccessToken(App.instance)
            historyMessages.value = repository.queryHistoryMessages(accessToken, messageNo)
        }
    }
}
