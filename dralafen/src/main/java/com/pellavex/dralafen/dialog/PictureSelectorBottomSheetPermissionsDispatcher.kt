/*
 * Permission helpers for PictureSelectorBottomSheet. showCameraWithPermissionCheck runs showCamera
 * or requests the three permissions, and the result handler runs showCamera only once all are
 * granted.
 */
package com.pellavex.dralafen.dialog

import android.Manifest
import android.annotation.SuppressLint
import permissions.dispatcher.PermissionUtils

fun PictureSelectorBottomSheet.showCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWCAMERA)) {
        showCamera()
    } else {
        requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }
}

internal const val REQUEST_SHOWCAMERA = 3

internal val PERMISSION_SHOWCAMERA = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)


@SuppressLint("NoCorrespondingNeedsPermission")
fun PictureSelectorBottomSheet.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCAMERA -> {
            // If any permission is denied, the flow ends without feedback.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            }
        }
    }
}
