/*
 * Wraps a generic PermissionFragment as a PermissionsDispatcher PermissionRequest for its storage
 * permission, referencing the fragment weakly so a pending request cannot keep it in memory.
 */
package com.pellavex.dralafen.ui.base

import androidx.databinding.ViewDataBinding

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PermissionFragmentShowStoragePermissionRequest<VB : ViewDataBinding>(target: PermissionFragment<VB>) :
    PermissionRequest {
  private val weakTarget: WeakReference<PermissionFragment<VB>> = WeakReference(target)

  override fun proceed() {
    // If the fragment is already collected, nothing is requested.
    val target: PermissionFragment<VB> = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
  }

  override fun cancel() {
  }
}
