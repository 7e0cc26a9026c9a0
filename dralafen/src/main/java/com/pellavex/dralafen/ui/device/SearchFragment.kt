/*
 * Device search screen that starts a Bluetooth scan through BluetoothService as soon as it is set
 * up, and exposes a scanStop flag the bound layout can use to switch views.
 */
package com.pellavex.dralafen.ui.device

import android.os.Bundle
import android.view.View

import com.dralafen.BluetoothService
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.FragmentSearchBinding
import com.pellavex.dralafen.ui.base.BaseFragment

class SearchFragment : BaseFragment<FragmentSearchBinding>() {

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        startScan(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    fun switchView(scanStop: Boolean) {
        mBinding.scanStop = scanStop
    }

    /**
     * The View parameter lets the layout bind this as a click handler; initFragment passes null to
     * scan on entry.
     */
    fun startScan(view: View?) {
        BluetoothService.startScan()
    }

}
