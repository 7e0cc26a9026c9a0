/*
 * Lists Bluetooth devices that arrive as EventBus events, lets the user select one and connects to
 * it through BluetoothService, then stores the connected device and finishes the host activity. A
 * device event adds a row only when no listed device has the same mac. Connection-status events
 * move the connect button through its connecting, connected and failed states. mConnectingDevice
 * ties connect() to the later connected event, so the stored device is the one connect() was
 * called for, even if the selection changes in between.
 */
package com.pellavex.dralafen.ui.device

import com.pellavex.dralafen.ui.base.OnItemClickListener
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dralafen.BluetoothService
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.FragmentDeviceBinding
import com.pellavex.dralafen.entity.BleConnectStatus
import com.pellavex.dralafen.entity.MSG_CONNECTED
import com.pellavex.dralafen.entity.MSG_CONNECTING
import com.pellavex.dralafen.entity.MSG_DISCONNECTED
import com.pellavex.dralafen.entity.DeviceEntity
import com.pellavex.dralafen.ui.adapter.DeviceListAdapter
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.SharePreferencesUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceFragment : BaseFragment<FragmentDeviceBinding>() {

    /**
     * Lazy, so initFragment binds the same adapter instance that the event handlers later update.
     */
    private val mAdapter: DeviceListAdapter by lazy { DeviceListAdapter() }

    /**
     * Set by connect() and read on MSG_CONNECTED; it is not cleared when an attempt fails.
     */
    private var mConnectingDevice: DeviceEntity? = null

    override fun getLayoutId(): Int = R.layout.fragment_device

    override fun needEventBus(): Boolean = true

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        mBinding.adapter = mAdapter
        // A click only moves the selection; no connection starts until connect() runs.
        mBinding.itemClick = OnItemClickListener { position, _ ->
            LogUtils.debug("click position $position")
            mAdapter.setSelectedPos(position)
        }
        // Idle button label; MSG_DISCONNECTED sets the same text again.
        mBinding.btnText = "连接"
    }

    /**
     * Linear scan comparing mac only; a null data list gives false.
     */
    private fun contain(entity: DeviceEntity): Boolean {
        mAdapter.getData()?.forEach {
            if (it.mac == entity.mac) {
                return true
            }
        }
        return false
    }

    fun connect(view: View) {
        val selectedDevice = mAdapter.getSelectedDevice()
        // With nothing selected, a toast is shown and BluetoothService is never called.
        if (selectedDevice == null) {
            Toast.makeText(activity, "请先选择一个设备", Toast.LENGTH_SHORT).show()
            return
        }

        mConnectingDevice = selectedDevice
        // Connects by pid, not by mac; progress comes back as BleConnectStatus events.
        BluetoothService.connect(selectedDevice.pid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(device: DeviceEntity) {
        // A repeated report for a listed mac is ignored, so a changed name or pid in a later
        // report never reaches the list.
        if (!contain(device)) {
            mAdapter.update(device)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: BleConnectStatus) {
        when (status.action) {
            // connecting
            MSG_CONNECTING -> {
                // Disabled so that no second connect can start while one is pending.
                mBinding.btnConnect.isEnabled = false
                mBinding.btnText = "正在连接中..."
            }
            // connected: remember the device and close
            MSG_CONNECTED -> {
                // Saves the device connect() was called for; without one, the !! expects a selection to exist.
                val selectedDevice = mConnectingDevice ?: mAdapter.getSelectedDevice()!!
                // Stored with the application context, so the save does not depend on this
                // fragment's lifecycle.
                SharePreferencesUtils.saveDevice(App.instance, selectedDevice.pid, selectedDevice.name)
                // Finishes the host activity, not just this fragment.
                activity?.finish()
            }
            // connection failed
            MSG_DISCONNECTED -> {
                Toast.makeText(activity, "连接失败，请重试", Toast.LENGTH_SHORT).show()
                mBinding.btnText = "连接"
                // Re-enabled so the user can try again; actions other than these three leave the
                // button unchanged.
                mBinding.btnConnect.isEnabled = true
            }
        }
    }
}
