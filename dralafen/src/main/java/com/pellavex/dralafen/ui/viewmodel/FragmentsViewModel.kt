/*
 * Carries screen and dialog requests through LiveData. show() posts a Message whose what is one of
 * the companion's screen codes and whose obj is an optional argument. commit() publishes an Int on
 * dialog. Observers of each instance receive the latest value.
 */
package com.pellavex.dralafen.ui.viewmodel

import android.os.Message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FragmentsViewModel : ViewModel() {
    companion object {
        //Profile
        const val PersonalFragment = 0
        const val ProfileFragment = 1
        /**
         * The codes are plain Ints and not contiguous within a group, so a new screen needs a
         * value no other constant uses.
         */
        const val ProfileEditFragment = 10
        //Device
        const val ConnectFragment = 2
        const val ECGFragment = 3
        const val AngelFragment = 4
        const val ReportFragment = 5
        const val SearchFragment = 6
        const val DeviceFragment = 7
        const val FlutterFragment = 17
        //Login
        const val LoginFragment = 8
        const val VerifyCodeFragment = 9
        //Main
        const val HomeFragment = 11
        const val MeFragment = 12
        const val RecordAddFragment = 13
        const val RecordHistoryFragment = 14
        const val LongReportFragment = 15
        const val MsgFragment = 16
    }

    val selected = MutableLiveData<Message>()

    val dialog = MutableLiveData<Int>()

    fun commit(from: Int) {
        dialog.value = from
    }

    fun show(index: Int) {
        // A new Message is built on each call, and setting value must happen on the main thread.
        selected.value = Message().also { message ->
            message.what = index
        }
    }

    fun show(index: Int, any: Any?) {
        selected.value = Message().also { message ->
            message.what = index
            message.obj = any
        }
    }
}
