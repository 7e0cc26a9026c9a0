/*
 * Wraps the picture selector bottom sheet as a PermissionsDispatcher PermissionRequest for the
 * camera permission, holding it weakly so a pending request cannot keep it alive.
 */
package com.pellavex.dralafen.dialog

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PictureSelectorBottomSheetShowCameraPermissionRequest(target: PictureSelectorBottomSheet) :
    PermissionRequest {
  private val weakTarget: WeakReference<PictureSelectorBottomSheet> = WeakReference(target)

  override fun proceed() {
    // Returns without requesting once the sheet has been garbage-collected.
    val target: PictureSelectorBottomSheet = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
  }

  override fun cancel() {
  }
}
