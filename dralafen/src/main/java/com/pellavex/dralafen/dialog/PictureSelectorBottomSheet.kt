/*
 * Lets the user pick a gallery image or take a photo, sends it to the system crop screen, and
 * hands the cropped file's Uri to a registered callback. A click sets TAKE_OR_SELECT.
 * checkPermissionAndRun then either calls showCamera at once or goes through a dialog and the
 * permission dispatcher first. onActivityResult links the steps: a gallery or camera result goes
 * to cropPicture, and a crop result goes to mHandler. photoUri and photoOutputUri carry file
 * locations between these separate activity results.
 */
package com.pellavex.dralafen.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.BottomSheetPictureSelectorBinding
import com.pellavex.dralafen.util.FileUtils
import kotlin.jvm.JvmStatic
import permissions.dispatcher.PermissionUtils

class PictureSelectorBottomSheet : BottomSheetDialogFragment() {

    private lateinit var mBinding: BottomSheetPictureSelectorBinding

    private lateinit var mBehavior: BottomSheetBehavior<View>

    private var mHandler: ((Uri) -> Unit)? = null

    /**
     * Set only in showCamera's photo branch and read when the camera result arrives. Being
     * lateinit, reading it before then throws.
     */
    private lateinit var photoUri: Uri

    /**
     * Plain file Uri of the crop output. Set in cropPicture and passed to mHandler after a
     * successful crop.
     */
    private lateinit var photoOutputUri: Uri

    /**
     * 获取拍照获取照片动作类型，用于相机权限回调
     */
    private var TAKE_OR_SELECT = 0

    companion object {
        @JvmStatic
        fun newInstance(): PictureSelectorBottomSheet {
            return PictureSelectorBottomSheet()
        }
    }

    /**
     * Starts the activity chosen by TAKE_OR_SELECT. The default 0 matches neither request code, so
     * nothing starts until selectPicture or takePicture has set it.
     */
    fun showCamera() {
        when (TAKE_OR_SELECT) {
            REQUEST_CODE_CHOICE_FROM_ALBUM -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_CODE_CHOICE_FROM_ALBUM)
            }
            REQUEST_CODE_TAKE_PHOTO -> {
                // The file name is fixed, so each capture overwrites the previous one.
                val outfile =
                    FileUtils.createNewFile(requireContext(), "/upload/img/", "avatar.jpg")
                photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.jalnovel.pellavex.provider",
                        outfile
                    )
                } else {
                    Uri.fromFile(outfile)
                }
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(requireContext(), R.layout.bottom_sheet_picture_selector, null)
        mBinding = DataBindingUtil.bind<BottomSheetPictureSelectorBinding>(view)!!
        dialog.setContentView(view)
        // view.parent exists only after setContentView wraps the view in the sheet container, so
        // this lookup must follow that call.
        mBehavior = BottomSheetBehavior.from(view.parent as View)
        mBinding.lifecycleOwner = this
        mBinding.holder = this
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Opens fully expanded rather than at the peek height.
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding and callback so they are not held after destruction.
        mBinding.unbind()
        mHandler = null
    }

    fun selectPicture(view: View) {
        // Set before the permission check, because showCamera may run later from a permission
        // callback.
        this.TAKE_OR_SELECT = REQUEST_CODE_CHOICE_FROM_ALBUM
        checkPermissionAndRun()
    }

    fun takePicture(view: View) {
        this.TAKE_OR_SELECT = REQUEST_CODE_TAKE_PHOTO
        checkPermissionAndRun()
    }

    /**
     * Requires camera and both storage permissions, even for the album branch. If any is missing,
     * a dialog explains why; its positive button starts the system request, and its negative
     * button leaves the sheet open.
     */
    private fun checkPermissionAndRun() {
        if (PermissionUtils.hasSelfPermissions(
                requireActivity(),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            showCamera()
        } else {
            AlertDialog.Builder(requireActivity(), R.style.MyAlertDialogStyle)
                .setPositiveButton("允许") { _, _ ->
                    showCameraWithPermissionCheck()
                }.setNegativeButton("拒绝") { _, _ ->
                }
                .setCancelable(false)
                .setMessage("更换与设置头像，需要使用到摄像头与相册，您授权访问相机的功能。")
                .show()
        }
    }

    /**
     * The two-argument call below resolves to the dispatcher extension, not to this override.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher runs showCamera once the permissions asked for after "允许" are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Asks the crop activity for a 132 by 132 JPEG, written to a new file named by
     * System.currentTimeMillis(). The result returns as REQUEST_CODE_CROP_PHOTO.
     */
    private fun cropPicture(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        //打开系统裁剪页面
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        //设置裁剪后存储的位置
        val outfile =
            FileUtils.createNewFile(requireContext(), "/upload/img/", "" + System.currentTimeMillis() + ".jpeg")
        photoOutputUri = Uri.fromFile(outfile)
        // The crop screen writes the file through the provider, which lets it write by this grant.
        val cropOutputUri = FileProvider.getUriForFile(requireContext(), "com.jalnovel.pellavex.provider", outfile)
        // Grants write access to every activity that can handle the crop intent, since the intent
        // flag only grants reading.
        requireContext().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).forEach {
            requireContext().grantUriPermission(it.activityInfo.packageName, cropOutputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri)
        //设置转换结构为jpeg格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        // The result is read from the output file, not from bitmap data in the returned intent.
        intent.putExtra("return-data", false)
        intent.putExtra("outputX", 132)
        intent.putExtra("outputY", 132)
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO)
    }

    fun dismiss(view: View) {
        mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Returns this so it can be chained after newInstance. Replaces any earlier handler.
     */
    fun setHandler(handler: (Uri) -> Unit): PictureSelectorBottomSheet {
        mHandler = handler
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick, photo or crop ends the chain without calling mHandler.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_CODE_CHOICE_FROM_ALBUM -> {
                    val uri = data?.data
                    // A missing intent or Uri throws here.
                    cropPicture(uri!!)
                }
                REQUEST_CODE_TAKE_PHOTO -> {
                    // The camera wrote to photoUri, so data is not read.
                    cropPicture(photoUri)
                }
                REQUEST_CODE_CROP_PHOTO -> {
                    mHandler?.invoke(photoOutputUri)
                }
            }
        }
    }
}
