/*
 * Entry screen that HomeFragment shows while no device pid is stored. Its connect button runs a
 * permission check that depends on the API level. Its two agreement links open WebActivity with a
 * URL taken from ApiRepository's config, and a GIF preview is loaded into the tag view. If every
 * required permission is already granted, the check calls the base class's show method directly.
 * Otherwise a dialog the user can't dismiss appears first, and its positive button goes through
 * the PermissionsDispatcher-generated WithPermissionCheck variant. The overridden
 * onStoragePermissionGranted hook opens SearchDeviceActivity.
 */
package com.pellavex.dralafen.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentHomeConnectBinding
import com.pellavex.dralafen.ui.base.PermissionFragment
import com.pellavex.dralafen.ui.base.showBackgroundLocationWithPermissionCheck
import com.pellavex.dralafen.ui.base.showLocationWithPermissionCheck
import com.pellavex.dralafen.ui.base.showStorageWithPermissionCheck
import com.pellavex.dralafen.ui.base.PlayerActivity
import com.pellavex.dralafen.ui.base.WebActivity
import com.pellavex.dralafen.ui.device.SearchDeviceActivity

import permissions.dispatcher.PermissionUtils

import pl.droidsonroids.gif.GifDrawable

class ConnectFragment : PermissionFragment<FragmentHomeConnectBinding>() {

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        // Exposes this fragment to the layout so its bindings can call public methods such as
        // playVideo.
        mBinding.holder = this
        mBinding.btnConnect.setOnClickListener {
            checkPermissions()
        }
        mBinding.tvPrivacy.setOnClickListener {
            val intent = Intent(requireActivity(), WebActivity::class.java)
            // The two agreement links differ only in which config URL and which title they put in
            // the extras for WebActivity.
            intent.putExtra("url", ApiRepository.instance.config.serviceAgreement)
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        mBinding.tvUser.setOnClickListener {
            val intent = Intent(requireActivity(), WebActivity::class.java)
            intent.putExtra("url", ApiRepository.instance.config.privacyAgreement)
            intent.putExtra("title", "用户隐私协议")
            startActivity(intent)
        }
        // Loading as GifDrawable rather than a plain bitmap keeps the preview resource animated.
        Glide.with(this).`as`(GifDrawable::class.java).load(R.drawable.preview)
            .into(mBinding.tag)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_connect
    }

    /**
     * Chooses the permission set by API level. On 31 and above the check adds BLUETOOTH_SCAN,
     * BLUETOOTH_CONNECT and READ_EXTERNAL_STORAGE to the location and write-storage permissions.
     * On 29–30 and on older devices the same three permissions are checked, but each range hands
     * off to a different base-class method. For example, a device on API 30 takes the middle
     * branch and ends in showBackgroundLocation.
     */
    private fun checkPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            // hasSelfPermissions is true only when every listed permission is granted, so a single
            // missing one routes to the dialog.
            if (PermissionUtils.hasSelfPermissions(
                    requireActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            ) {
                showStorage()
            } else {
                // The dialog can't be cancelled, so the user must pick a button; the negative
                // button only closes it, and tapping connect again repeats the check.
                AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                    .setPositiveButton("允许") { dialog, which ->
                        showStorageWithPermissionCheck()
                    }
                    .setNegativeButton("拒绝") { dialog, which -> }
                    .setCancelable(false)
                    .setMessage("查找与连接附近的设备，连接乐测传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n监测数据需要存储，需要您授权开启访问媒体功能")
                    .show()
            }
        } else if (android.os.Build.VERSION.SDK_INT in 29..30) {
            if (PermissionUtils.hasSelfPermissions(
                    requireActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                showBackgroundLocation()
            } else {
                AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                    .setPositiveButton("允许") { dialog, which ->
                        showBackgroundLocationWithPermissionCheck()
                    }
                    .setNegativeButton("拒绝") { dialog, which -> }
                    .setCancelable(false)
                    .setMessage("查找与连接附近的设备，连接乐测传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n监测数据需要存储，需要您授权开启访问媒体功能")
                    .show()
            }
        } else {
            if (PermissionUtils.hasSelfPermissions(
                    requireActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                showLocation()
            } else {
                AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                    .setPositiveButton("允许") { dialog, which ->
                        showLocationWithPermissionCheck()
                    }
                    .setNegativeButton("拒绝") { dialog, which -> }
                    .setCancelable(false)
                    .setMessage("查找与连接附近的设备，连接乐测传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n监测数据需要存储，需要您授权开启访问媒体功能")
                    .show()
            }
        }
    }

    /**
     * Overrides the base class's storage-grant hook, and opening SearchDeviceActivity here moves
     * the user on to the device search screen.
     */
    override fun onStoragePermissionGranted() {
        startActivity(Intent(requireActivity(), SearchDeviceActivity::class.java))
    }

    /**
     * The unused View parameter gives this the click-handler shape, so the layout can call it
     * through the holder binding.
     */
    fun playVideo(view: View) {
        startActivity(Intent(requireActivity(), PlayerActivity::class.java))
    }

}
