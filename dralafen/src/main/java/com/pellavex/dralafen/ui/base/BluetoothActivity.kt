/*
 * Gives activities built on it two checks to run before a Bluetooth scan. bluetoothCheck asks the
 * system to turn Bluetooth on, and onActivityResult starts the scan or closes the activity
 * depending on the user's answer. gpsCheck shows a location prompt dialog tagged with a number.
 * Through the shared FragmentsViewModel dialog LiveData, it opens the GPS settings when that same
 * number comes back.
 */
package com.pellavex.dralafen.ui.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.dralafen.BluetoothService
import com.pellavex.dralafen.R
import com.pellavex.dralafen.dialog.AlertDialogFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.util.GPSUtils

abstract class BluetoothActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    /**
     * Built lazily with this activity as owner, so it is first created inside gpsCheck when the
     * dialog observer is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, FragmentsFactory()).get(FragmentsViewModel::class.java)
    }

    private val REQUEST_ENABLE_BT = 123

    /**
     * Keeps gpsCheck from adding another observer on later calls. Without it, each call would
     * register one more observer, and GPS settings would open once per observer.
     */
    private var gpsDialogObserved = false

    fun bluetoothCheck() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "该设备不支持蓝牙!", Toast.LENGTH_SHORT).show()
        }

        // With no adapter only the toast appears, and with Bluetooth already on nothing happens.
        // This class starts the scan only from onActivityResult.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                REQUEST_ENABLE_BT
            )
        }
    }

    fun gpsCheck() {
        if (!gpsDialogObserved) {
            gpsDialogObserved = true
            viewModel.dialog.observe(this) { type ->
                when (type) {
                    6 -> {
                        GPSUtils.openGPS(this)
                    }
                }
            }
        }

        if (!GPSUtils.isOpen(this)) {
            AlertDialogFragment.newInstance(
                "搜索设备，需要打开GPS位置信息！",
                "取消", "确定"
            ).apply {
                // Tags the dialog with 6, the same value the observer above matches before opening
                // the GPS settings.
                setFrom(6)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
                )
                transaction.add(this, "DIALOG")
                transaction.commit()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_ENABLE_BT) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    BluetoothService.startScan()
                }
                // Declining the Bluetooth request ends the activity.
                Activity.RESULT_CANCELED -> {
                    this.finish()
                }
            }
        }
    }
}
