/*
 * Inflates a seek bar with an ImageCaptchaView and starts loading a sliding image from
 * ApiRepository on construction. Moving the bar moves the piece. On release, the progress in view
 * pixels is divided by the piece view's ratio to get image pixels, then sent with slidingImageNo
 * for checking, and the result is logged.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.LayoutSwipeCaptchaBinding
import com.pellavex.dralafen.util.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SwipeCaptchaView : LinearLayout {
    private lateinit var mBinding: LayoutSwipeCaptchaBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mBinding = DataBindingUtil.inflate(inflater, R.layout.layout_swipe_captcha, this, true)

        GlobalScope.launch {
            val image = ApiRepository.getInstance().getSlidingImage()
            // The fetched image goes to the binding's captchaImage variable.
            mBinding.captchaImage = image
        }

        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBinding.slideCaptcha.slideOffset = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The range is set at each touch start because getMaxSwipeValue depends on widths
                // recorded during the piece view's draw, and it is 0 before the first draw.
                mBinding.seekBar.max = mBinding.slideCaptcha.getMaxSwipeValue()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Progress 480 with ratio 2 gives 240 image pixels; toInt truncates any fraction.
                val progress = (seekBar?.progress!! / mBinding.slideCaptcha.ratio).toInt()
                LogUtils.debug("progress : $progress")
                GlobalScope.launch {
                    // slidingImageNo must be non-null by the time the bar is released.
                    val localImageChecker = ApiRepository.getInstance().checkSlidingImage(mBinding.slideCaptcha.slidingImageNo!!,progress.toString())
                    LogUtils.debug("check=${localImageChecker.check} , x=${localImageChecker.x}")
                }
            }
        })
    }
}
