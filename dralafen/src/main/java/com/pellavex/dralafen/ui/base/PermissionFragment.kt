/*
 * Runs a permission check when the view is created, for subclasses that turn it on by overriding
 * needCheckPermissions. The set of permissions depends on the API level: from 31 it adds Bluetooth
 * scan and connect plus read storage; below 31 it is location and write storage. If all are held,
 * the matching annotated method runs at once. Otherwise a non-cancelable explanation dialog lets
 * the user start the request through the PermissionsDispatcher generated *WithPermissionCheck
 * function. Each granted path ends in onStoragePermissionGranted, which subclasses implement.
 */
package com.pellavex.dralafen.ui.base

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.util.ToastUtil
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class PermissionFragment<VB : ViewDataBinding> : BaseFragment<VB>() {

    /**
     * The check runs on every view creation, so a fragment whose view is recreated checks again
     * and can show the dialog again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (needCheckPermissions()) {
            // API 31 is Android 12, the first level with BLUETOOTH_SCAN and BLUETOOTH_CONNECT
            // runtime permissions, so only this branch checks them.
            if (Build.VERSION.SDK_INT >= 31) {
                // This check covers the same six permissions that the generated request for
                // showStorage asks for in its annotation.
                if (PermissionUtils.hasSelfPermissions(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showStorage()
                } else {
                    // The negative button only closes the dialog. onStoragePermissionGranted is
                    // then not called until the view is created again.
                    AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                        .setPositiveButton("允许") { _, _ ->
                            showStorageWithPermissionCheck()
                        }
                        .setNegativeButton("拒绝") { _, _ -> }
                        .setCancelable(false)
                        .setMessage(
                            "查找与连接附近的设备，连接心卫士传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n" +
                                    "监测数据需要存储，需要您授权开启访问媒体功能"
                        )
                        .show()
                }
            } else if (29 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 31) {
                // Levels 29 and 30 check the same three permissions as older levels but go to
                // showBackgroundLocation. Both targets end in the same callback.
                if (PermissionUtils.hasSelfPermissions(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showBackgroundLocation()
                } else {
                    AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                        .setPositiveButton("允许") { _, _ ->
                            showBackgroundLocationWithPermissionCheck()
                        }
                        .setNegativeButton("拒绝") { _, _ -> }
                        .setCancelable(false)
                        .setMessage(
                            "查找与连接附近的设备，连接心卫士传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n" +
                                    "监测数据需要存储，需要您授权开启访问媒体功能"
                        )
                        .show()
                }
            } else {
                // Below API 29 the same three permissions are checked, and showLocation is the
                // target.
                if (PermissionUtils.hasSelfPermissions(
                        requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showLocation()
                } else {
                    AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                        .setPositiveButton("允许") { _, _ ->
                            showLocationWithPermissionCheck()
                        }
                        .setNegativeButton("拒绝") { _, _ -> }
                        .setCancelable(false)
                        .setMessage(
                            "查找与连接附近的设备，连接心卫士传感器，需要开启蓝牙设备与位置信息，需要您授权使用查找与连接附近的设备功能。\n" +
                                    "监测数据需要存储，需要您授权开启访问媒体功能"
                        )
                        .show()
                }
            }
        }
    }

    /**
     * Defaults to false, so subclasses that do not override it skip every check and dialog in
     * onViewCreated.
     */
    protected open fun needCheckPermissions(): Boolean = false

    /**
     * The PermissionsDispatcher processor reads these annotations to generate the request code and
     * the *WithPermissionCheck functions used by the dialogs. Each list should stay in step with
     * the matching hasSelfPermissions check above.
     */
    @NeedsPermission(value = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun showBackgroundLocation() {
        onStoragePermissionGranted()
    }

    @NeedsPermission(value = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun showLocation() {
        onStoragePermissionGranted()
    }

    @NeedsPermission(value = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE])
    fun showStorage() {
        onStoragePermissionGranted()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
        // -1 is PackageManager.PERMISSION_DENIED. The toast is issued once per denied entry, so
        // two denials out of six give two toast calls.
        for (result in grantResults)
            if (result == -1) {
                ToastUtil.showLong("授权被拒绝 请在设置-应用-心卫士-权限中开启相关权限")
            }
    }

    /**
     * Called by all three annotated methods, either directly when permissions are already held or
     * after the generated request succeeds.
     */
    abstract fun onStoragePermissionGranted()
}
