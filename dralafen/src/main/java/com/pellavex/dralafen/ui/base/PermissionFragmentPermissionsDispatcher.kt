/*
 * Gates three PermissionFragment actions behind runtime permissions. Each ...WithPermissionCheck
 * extension runs its action at once when the activity already holds every permission in its array;
 * otherwise it asks the fragment to request them under that action's own request code. The
 * system's answer reaches onRequestPermissionsResult here, which maps the code back to the same
 * action. Codes 0, 1 and 2 must stay distinct, because the when branch is the only link between a
 * request and the action it unlocks.
 */
package com.pellavex.dralafen.ui.base

import android.Manifest
import androidx.databinding.ViewDataBinding
import permissions.dispatcher.PermissionUtils

/**
 * Matched in onRequestPermissionsResult, so it must differ from REQUEST_SHOWLOCATION and
 * REQUEST_SHOWSTORAGE.
 */
private const val REQUEST_SHOWBACKGROUNDLOCATION = 0

/**
 * All three entries go to hasSelfPermissions, so one missing grant sends the call down the request
 * path.
 */
private val PERMISSION_SHOWBACKGROUNDLOCATION = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun <VB : ViewDataBinding> PermissionFragment<VB>.showBackgroundLocationWithPermissionCheck() {
    // requireActivity throws IllegalStateException when the fragment is not attached, so call
    // these checks only while it is attached.
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWBACKGROUNDLOCATION)) {
        showBackgroundLocation()
    } else {
        // The answer does not come back here; it arrives later through the fragment's permission
        // callback.
        requestPermissions(PERMISSION_SHOWBACKGROUNDLOCATION, REQUEST_SHOWBACKGROUNDLOCATION)
    }
}

/**
 * Only the request code and grant results are read, so the same grantResults check serves every
 * branch.
 */
fun <VB : ViewDataBinding> PermissionFragment<VB>.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWBACKGROUNDLOCATION -> {
            // The action runs only if every result is granted; on any denial the branch just
            // returns and nothing else happens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showBackgroundLocation()
            }
            return
        }
        REQUEST_SHOWLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showLocation()
            }
            return
        }
        REQUEST_SHOWSTORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            }
            return
        }
        else -> {
        }
    }
}

private const val REQUEST_SHOWLOCATION = 1

private val PERMISSION_SHOWLOCATION = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun <VB : ViewDataBinding> PermissionFragment<VB>.showLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWLOCATION)) {
        showLocation()
    } else {
        requestPermissions(PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION)
    }
}

/**
 * Internal, unlike the other two codes, so code elsewhere in the module can refer to it.
 */
internal const val REQUEST_SHOWSTORAGE = 2

/**
 * Six permissions, including Bluetooth scan and connect, so granting location alone is not enough
 * for showStorage to run.
 */
internal val PERMISSION_SHOWSTORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun <VB : ViewDataBinding> PermissionFragment<VB>.showStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWSTORAGE)) {
        showStorage()
    } else {
        requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
    }
}
