/*
 * Shows a sliding-puzzle captcha in a dialog that cannot be cancelled. It asks the activity-scoped
 * VerifyCodeViewModel for an image and lets the user drag a SeekBar whose progress moves the
 * puzzle piece. On release, it sends the scaled offset for checking. A passing check requests a
 * verification code for the phone passed to newInstance, shows the "passed" bar style and
 * dismisses after one second. A failing check shows the "failed" style for one second, then resets
 * the bar.
 */
package com.pellavex.dralafen.dialog

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.DialogCaptchaImageBinding
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeFactory
import com.pellavex.dralafen.ui.viewmodel.VerifyCodeViewModel
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.safeLaunch
import kotlinx.coroutines.delay

/**
 * 验证码dialog
 */
class CaptchaImageDialogFragment : BaseDialogFragment<DialogCaptchaImageBinding>() {

    /**
     * The provider is tied to requireActivity(), so this view model is shared with the hosting
     * activity rather than owned by the dialog. It is built lazily on first use in initFragment.
     */
    private val verifyCodeVM: VerifyCodeViewModel by lazy {
        ViewModelProvider(requireActivity(), VerifyCodeFactory(this, ApiRepository.getInstance())).get(VerifyCodeViewModel::class.java)
    }

    private var phone: String ?= null
    /**
     * Copied from each image the view model delivers and sent along with the verification-code
     * request.
     */
    private var slidingImageNo: String ?= null

    override fun getLayoutId(): Int {
        return R.layout.dialog_captcha_image
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this
        verifyCodeVM.getSlidingImage()
        // Stays off until the first image arrives, so the slidingImageNo!! on release is not
        // reached before the captcha view has an image.
        mBinding.seekBar.isEnabled = false
        phone = arguments?.getString("phone")
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBinding.slideCaptcha.slideOffset = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Max is reset at every touch start, so the bar's full range always matches the
                // captcha view's current maximum swipe.
                mBinding.seekBar.max = mBinding.slideCaptcha.getMaxSwipeValue()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Bar progress is divided by the view's ratio before sending, and toInt truncates.
                // For example, progress 300 with ratio 1.5 gives 200.
                val progress = (seekBar!!.progress / mBinding.slideCaptcha.ratio).toInt()
                LogUtils.debug("progress : $progress")
                verifyCodeVM.checkSlidingImage(mBinding.slideCaptcha.slidingImageNo!!, progress.toString())
            }
        })

        verifyCodeVM.captchaImage.observe(this) {
            mBinding.seekBar.isEnabled = true
            mBinding.captchaImage = it
            slidingImageNo = it.slidingImageNo
        }
        verifyCodeVM.captchaImageCheck.observe(this) {
            LogUtils.debug("check=${it.check} , x=${it.x}")
            // The one-second pauses call delay, so the reaction runs inside the coroutine that
            // safeLaunch starts.
            safeLaunch(this) {
                if (it.check) {
                    // phone!! throws if the dialog was created without the "phone" argument, that
                    // is, not through newInstance.
                    verifyCodeVM.sendVerifyCode(
                            phone!!,
                            slidingImageNo,
                            it.x
                    )
                    mBinding.seekBar.progressDrawable = resources.getDrawable(R.drawable.seekbar_background_passed, null)
                    mBinding.seekBar.thumb = resources.getDrawable(R.drawable.seekbar_thumb_passed, null)
                    delay(1 * 1000)
                    dismiss()
                } else {
                    mBinding.seekBar.progressDrawable = resources.getDrawable(R.drawable.seekbar_background_failed, null)
                    mBinding.seekBar.thumb = resources.getDrawable(R.drawable.seekbar_thumb_failed, null)
                    delay(1 * 1000)
                    // The thumb offset, drawables and progress are all put back, so the next drag
                    // starts from zero with the normal look.
                    mBinding.seekBar.thumbOffset = 0
                    mBinding.seekBar.progressDrawable = resources.getDrawable(R.drawable.seekbar_background, null)
                    mBinding.seekBar.thumb = resources.getDrawable(R.drawable.seekbar_thumb, null)
                    mBinding.seekBar.progress = 0
                }
            }
        }
    }

    fun dismiss(view: View) {
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(phone: String) : CaptchaImageDialogFragment {
            // mCancelable is set here, and isCancelable also returns false, so the user cannot
            // back out of the captcha.
            return CaptchaImageDialogFragment()
                    .apply {
                        mCancelable = false
                    }.also {
                        it.arguments = Bundle().apply {
                            putString("phone", phone)
                        }
                    }
        }
    }

}
