/*
 * Runs the phone verification-code flow: each method launches a coroutine with safeLaunch, awaits
 * one ApiRepository call and writes the result to a LiveData field for observers. The one-argument
 * send first checks the day's send count and may open a captcha dialog instead of sending. The
 * three-argument overload sends with a sliding-image number and x value.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.dialog.CaptchaImageDialogFragment
import com.pellavex.dralafen.network.CaptchaImage
import com.pellavex.dralafen.network.CaptchaImageCheck
import com.pellavex.dralafen.util.safeLaunch

/**
 * The fragment is kept for the ViewModel's whole life and is used only to host the captcha dialog.
 */
class VerifyCodeViewModel(var fragment: Fragment, private val repository: ApiRepository) : ViewModel() {

    val verifyCode = MutableLiveData<String>()
    val captchaImage = MutableLiveData<CaptchaImage>()
    val captchaImageCheck = MutableLiveData<CaptchaImageCheck>()
    val verifyCodeCheck = MutableLiveData<Boolean>()

    fun sendVerifyCode(phone: String) {
        viewModelScope.safeLaunch {
            // For example, 2 sends so far goes straight to sending, while 3 or more opens the
            // dialog.
            val times = repository.getPhoneDaySendTimes(phone)
            // After three sends on the same day a sliding captcha is required first
            if (times >= 3) {
                // The dialog goes on the held fragment's child manager, so it is shown only
                // while that fragment is still added when the count returns.
                if (fragment.isAdded && !fragment.childFragmentManager.isStateSaved) {
                    CaptchaImageDialogFragment.newInstance(phone)
                        .show(fragment.childFragmentManager, "CaptchaImageDialogFragment")
                }
            } else {
                // On this path both captcha values are passed as null.
                verifyCode.value = repository.sendVerifyCode(phone, null, null)
            }
        }
    }

    fun sendVerifyCode(phone: String, slidingImageNo: String?, x: String?) {
        viewModelScope.safeLaunch {
            // The result lands in the same verifyCode field as the one-argument send.
            verifyCode.value = repository.sendVerifyCode(phone, slidingImageNo, x)
        }
    }

    fun getSlidingImage() {
        viewModelScope.safeLaunch {
            captchaImage.value = repository.getSlidingImage()
        }
    }

    fun checkSlidingImage(slidingImageNo: String, x: String) {
        viewModelScope.safeLaunch {
            captchaImageCheck.value = repository.checkSlidingImage(slidingImageNo, x)
        }
    }

    fun checkVerifyCode(phone: String, verifyCode: String, verifyNo: String) {
        viewModelScope.safeLaunch {
            verifyCodeCheck.value = repository.checkVerifyCode(phone, verifyCode, verifyNo)
        }
    }
}
