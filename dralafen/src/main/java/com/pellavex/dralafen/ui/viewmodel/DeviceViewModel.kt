/*
 * Shares one observable DeviceEntity among observers of this ViewModel; it holds no value until
 * someone sets it.
 */
package com.pellavex.dralafen.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pellavex.dralafen.entity.DeviceEntity

class DeviceViewModel : ViewModel() {
    val device = MutableLiveData<DeviceEntity>()
}
