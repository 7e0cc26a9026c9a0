/*
 * Shows a report PDF passed in the launching intent. It downloads the file through
 * AliOSSViewModel, binds the progress value to the layout, and renders the URI once it arrives.
 * The share button opens a bottom sheet; its first choice asks the view model for a time-limited
 * signed URL and sends it to WeChat as a web page link with a thumbnail. report is set in
 * initActivity and read by the sharing code, which dereferences its key with !!.
 */
package com.pellavex.dralafen.ui.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.ActivityPdfBinding
import com.pellavex.dralafen.dialog.ShareBottomSheet
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.viewmodel.AliOSSFactory
import com.pellavex.dralafen.ui.viewmodel.AliOSSViewModel
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.TimeUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import java.io.ByteArrayOutputStream
import java.io.File

class PdfActivity : BaseActivity<ActivityPdfBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pdf
    }

    override fun needTransparentStatus(): Boolean {
        return true
    }

    private val aliossVM by lazy {
        ViewModelProvider(
            this,
            AliOSSFactory(AliOSSRepository.getInstance(), ApiRepository.getInstance())
        ).get(
            AliOSSViewModel::class.java
        )
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(this).light(true).apply()

        mBinding.holder = this
        // The extra is read as a Parcelable Report. When it is absent or its key is empty, the
        // method returns before any download or observer is set up, leaving the title and PDF view
        // empty.
        report = intent?.getParcelableExtra("data")
        if (report == null || TextUtils.isEmpty(report!!.key)) {
            return
        }
        LogUtils.info("report.key=${report?.key!!}")

        aliossVM.downloadReport(report?.key!!)

        // For the key sample.pdf the reportTimestamp is shown as it is. Any other key has it
        // formatted through TimeUtils.timestampToStr.
        mBinding.title =
            if (TextUtils.equals(report?.key, "sample.pdf")) report?.reportTimestamp
            else TimeUtils.timestampToStr(report?.reportTimestamp!!)

        aliossVM.progressReport.observe(this) {
            mBinding.progress = it
        }

        // Each emitted URI reloads the PDF view and hides the progress layout.
        aliossVM.report.observe(this) {
            mBinding.pdfView.fromUri(it).load()
            mBinding.llProgress.visibility = View.GONE
        }
    }

    fun onShare(view: View) {
        ShareBottomSheet.newInstance().apply {
            // The handler receives the picked option index: 0 goes to shareWeixin, 1 to
            // shareFriendCircle, and any other value does nothing.
            setHandler {
                when (it) {
                    0 -> {
                        shareWeixin()
                    }
                    1 -> {
                        shareFriendCircle()
                    }
                }
            }
        }.show(supportFragmentManager, "ShareBottomSheet")
    }

    private fun shareFriendCircle() {

    }

    private var report: Report? = null
    private fun shareWeixin() {
        val days = 7
        // 7 days × 24 × 3600 gives 604800 seconds as the lifetime of the signed URL.
        val second = days * 24 * 3600L
        aliossVM.presignConstrainedObjectURL(report?.key!!, second)
        // The share is sent from inside the signedUrl observer, so it runs only after the view
        // model posts a URL. A null value throws at it!!.
        aliossVM.signedUrl.observe(this) {
            LogUtils.debug("presignConstrainedObjectURL : $it")
            share(0, it!!)
        }
    }

    /**
     * shareWeixin passes scene 0; the value goes into the SDK request unchanged.
     */
    private fun share(scene: Int, url: String) {
        val webpage = WXWebpageObject().apply {
            webpageUrl = url
        }
        val msg = WXMediaMessage(webpage).apply {
            title = "有一份心健康报告，请注意查收！.pdf"
            description = "心卫士传感器，在家轻松做心脏检查"
            // The thumbnail is the share_pdf drawable encoded as PNG bytes by bitmapToBytes.
            thumbData = bitmapToBytes(R.drawable.share_pdf)
        }

        SendMessageToWX.Req().apply {
            transaction = "file"
            message = msg
            this.scene = scene
        }.also {
            App.wxapi.sendReq(it)
        }
    }

    /**
     * Decodes the drawable and writes it into an in-memory PNG stream. The bitmap is recycled only
     * after its bytes have been copied out of the stream.
     */
    private fun bitmapToBytes(@DrawableRes id: Int): ByteArray {
        val bitmap = BitmapFactory.decodeResource(resources, id)
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val bytes = stream.toByteArray()
        bitmap.recycle()
        return bytes
    }

    private fun share(scene: Int) {
        val obj = WXFileObject().apply {
            // A content URI is used only when both the WeChat API check and the Android N check
            // pass. Otherwise the plain cache path under download/pdf, named by the report key, is
            // passed.
            filePath =
                if (checkVersionValid() && checkAndroidNotBelowN()) getFileUri(
                    this@PdfActivity,
                    File("${externalCacheDir}/download/pdf/${report?.key}")
                )
                else "${externalCacheDir}/download/pdf/${report?.key}"
        }
        val msg = WXMediaMessage().apply {
            title = "有一份心健康报告，请注意查收！.pdf"
            description = "description"
            messageExt = "pdf"
            mediaObject = obj
        }

        SendMessageToWX.Req().apply {
            transaction = "file"
            message = msg
            this.scene = scene
        }.also {
            App.wxapi.sendReq(it)
        }
    }

    fun close(view: View) {
        finish()
    }

    private fun getFileUri(context: Context?, file: File?): String {
        // Returns an empty string instead of throwing when the file is null or not on disk.
        if (file == null || !file.exists()) return ""
        val uri = FileProvider.getUriForFile(context!!, "com.jalnovel.pellavex.provider", file)
        // Grants read access on this content URI to the WeChat package so it can open the file
        // from outside this app.
        context.grantUriPermission(
            "com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return uri.toString()
    }

    // Minimum WeChat API level that accepts content provider URIs for shared files
    private fun checkVersionValid(): Boolean {
        val sdkVersion = App.wxapi.wxAppSupportAPI
        return sdkVersion >= 0x27000D00
    }

    private fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }
}
