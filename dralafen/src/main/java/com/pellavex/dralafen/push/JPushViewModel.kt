/*
 * Binds a JPush registration id to the logged-in user on the server, with a shared-preferences
 * flag recording whether this has succeeded. The call is skipped when the flag is already set, no
 * access token is stored, or the id is empty. After the request, the flag becomes true only if the
 * response's error is empty, so a failed bind is tried again on a later call.
 */
package com.pellavex.dralafen.push

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pellavex.dralafen.App
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.safeLaunch

class JPushViewModel(private val repository: ApiRepository) : ViewModel() {

    fun bindJiGuangRegistrationId(registrationId : String){
        val isBindJpushToken = SharePreferencesUtils.isBindJpushToken(App.instance)
        val accessToken = SharePreferencesUtils.getAccessToken(App.instance)

        if (!isBindJpushToken && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(registrationId) ) {
            // viewModelScope is cancelled when this view model is cleared, so a pending bind can
            // be dropped without the flag being written.
            viewModelScope.safeLaunch {
                val bindJiGuangRegistrationIdReponse = repository.bindJiGuangRegistrationId(accessToken, registrationId)
                // Only mark as bound when the server reported no error
                SharePreferencesUtils.setBindJpushToken(App.instance, TextUtils.isEmpty(bindJiGuangRegistrationIdReponse.error))
            }
        }
    }
}
