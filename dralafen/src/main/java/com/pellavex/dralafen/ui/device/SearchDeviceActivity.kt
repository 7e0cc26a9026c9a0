/*
 * Hosts the search and device-list fragments in one container and swaps them by hiding both, then
 * showing or adding the requested one. On start it runs the GPS and Bluetooth checks, adds the
 * device fragment, flushes that transaction and then shows the search fragment, which leaves both
 * added with search visible. EventBus events drive it from there: a found device switches to the
 * list, and scan start or stop calls switchView on the search fragment. Leaving through back or
 * close stops the Bluetooth scan before finishing.
 */
package com.pellavex.dralafen.ui.device

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.dralafen.BluetoothService
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ActivitySearchDeviceBinding
import com.pellavex.dralafen.entity.BleConnectStatus
import com.pellavex.dralafen.entity.MSG_SCAN_START
import com.pellavex.dralafen.entity.MSG_SCAN_STOP
import com.pellavex.dralafen.entity.DeviceEntity
import com.pellavex.dralafen.ui.base.BluetoothActivity
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchDeviceActivity : BluetoothActivity<ActivitySearchDeviceBinding>() {

    /**
     * -1 matches no page index, so the first showFragment call always goes ahead.
     */
    private var currentIndex = -1
    /**
     * The tag lookup reuses a fragment that the manager has restored, for example after
     * recreation, so no second copy is added under "SEARCH"; the lookup runs only on first use.
     */
    private val searchFragment: SearchFragment by lazy { supportFragmentManager.findFragmentByTag("SEARCH") as? SearchFragment ?: SearchFragment() }
    private val deviceFragment: DeviceFragment by lazy { supportFragmentManager.findFragmentByTag("DEVICE") as? DeviceFragment ?: DeviceFragment() }

    override fun getLayoutId(): Int = R.layout.activity_search_device

    override fun needEventBus(): Boolean = true

    override fun needTransparentStatus(): Boolean = true

    override fun initActivity(savedInstanceState: Bundle?) {
        gpsCheck()
        bluetoothCheck()
        mBinding.holder = this
        showFragment(FragmentsViewModel.DeviceFragment)
        // Runs the device-fragment commit now, so deviceFragment.isAdded is already true when the
        // next call hides it.
        supportFragmentManager.executePendingTransactions()
        showFragment(FragmentsViewModel.SearchFragment)
    }

    override fun onBackPressed() {
        // Sends back presses through close so the scan is stopped there too.
        close(null)
    }

    /**
     * Nullable View, so both a layout click and onBackPressed (with null) can call it.
     */
    fun close(view: View?) {
        BluetoothService.stopScan()
        finish()
    }

    /**
     * Only fragments that are already added are hidden; one that was never added has nothing to
     * hide.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (searchFragment.isAdded) {
            transaction.hide(searchFragment)
        }

        if (deviceFragment.isAdded) {
            transaction.hide(deviceFragment)
        }
    }

    private fun showFragment(index: Int) {
        // Requests for the page already shown do nothing, e.g. every DeviceEntity event after the
        // first.
        if (index == currentIndex) return

        val transaction = supportFragmentManager.beginTransaction()
        // The four resources are the enter, exit, pop-enter and pop-exit animations, in that
        // order.
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
        hideFragments(transaction)

        when (index) {
            // search page
            FragmentsViewModel.SearchFragment -> {
                UltimateBarX
                        .getStatusBarOnly(this)
                        .light(true)
                        .apply()
                if (searchFragment.isAdded) {
                    transaction.show(searchFragment)
                } else {
                    transaction.add(R.id.container, searchFragment, "SEARCH")
                }
            }
            // device list page
            FragmentsViewModel.DeviceFragment -> {
                UltimateBarX
                        .getStatusBarOnly(this)
                        .light(true)
                        .apply()
                if (deviceFragment.isAdded) {
                    transaction.show(deviceFragment)
                } else {
                    transaction.add(R.id.container, deviceFragment, "DEVICE")
                }
            }
        }

        // commit runs asynchronously, but currentIndex is updated at once, so the next call
        // compares against the page just requested.
        transaction.commit()
        currentIndex = index
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: DeviceEntity) {
        // Every found device asks for the list page; from the second event on, the currentIndex
        // guard turns this into a no-op.
        showFragment(FragmentsViewModel.DeviceFragment)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: BleConnectStatus) {
        when (status.action) {
            MSG_SCAN_STOP -> {
                // Scan stop passes true and scan start passes false; other actions are ignored
                // here.
                searchFragment.switchView(true)
            }
            MSG_SCAN_START -> {
                searchFragment.switchView(false)
            }
        }
    }


}
