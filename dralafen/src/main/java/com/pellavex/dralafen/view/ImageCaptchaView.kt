/*
 * Shows a Base64 background image and draws a Base64 sliding piece over it, scaled to the view's
 * width and shifted horizontally by slideOffset. Setting backImgBase64 decodes it and installs it
 * as the drawable. Setting slidingImgBase64, or a nonzero slideOffset, only triggers a redraw.
 * Each onDraw derives ratio from the drawable's width, rescales the piece by it and records both
 * widths so getMaxSwipeValue can report the drag range.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import androidx.appcompat.widget.AppCompatImageView
import com.pellavex.dralafen.R

class ImageCaptchaView : AppCompatImageView {

    /**
     * Decodes at scale 1, and onDraw later divides the view width by this bitmap's width. A null
     * value keeps the current image.
     */
    var backImgBase64: String? = null
        set(value) {
            field = value
            value?.let {
                setImageBitmap(decode(it))
            }
        }
    /**
     * Only stored here; it is decoded afresh in every onDraw at the current ratio.
     */
    var slidingImgBase64: String? = null
        set(value) {
            field = value
            value?.let { invalidate() }
        }

    private val paint by lazy { Paint() }

    private var margin = 0f
    var ratio = 1F //比例
    var slideOffset = 0//拖动偏移量
        set(value) {
            field = value
            if (value != 0) {
                invalidate()
            }
        }
    /**
     * Not used inside this view; SwipeCaptchaView sends it with the drag result.
     */
    var slidingImageNo: String? = ""

    private var mCaptchaWidth = 0
    private var mWidth = 0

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


        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ImageCaptchaView,
            defStyleAttr,
            0
        ).apply {
            for (i in 0 until indexCount) {
                // 属性下标：0 为背景图，2 为滑块图
                when (getIndex(i)) {
                    R.styleable.ImageCaptchaView_backImg -> {
                        // Missing values become "", and decode returns null for an empty string,
                        // so the image is cleared.
                        backImgBase64 = getString(R.styleable.ImageCaptchaView_backImg) ?: ""
                    }

                    R.styleable.ImageCaptchaView_slidingImg -> {
                        slidingImgBase64 = getString(R.styleable.ImageCaptchaView_slidingImg) ?: ""
                    }
                }
            }
            recycle()
        }

        paint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both strings must be set; the drawable must also be a BitmapDrawable.
        if (backImgBase64 == null || slidingImgBase64 == null) return
        (drawable as? BitmapDrawable)?.let {
            // View 600 px wide over a 300 px bitmap gives ratio 2, so a 60×60 piece is drawn at
            // 120×120.
            ratio = width.toFloat() / it.bitmap.width
            val bitmap = decode(
                slidingImgBase64!!,
                ratio,
                ratio
            )
            mWidth = width

            mCaptchaWidth = bitmap!!.width
            // Centred vertically: height 400 and piece 120 give y = 140; margin stays 0 in this
            // class.
            canvas?.drawBitmap(bitmap, slideOffset + 0.toFloat(), margin + (height.toFloat() - bitmap.height) / 2, paint)
        }
    }

    /**
     * With the numbers above, 600 − 120 = 480. It returns 0 until a draw with both images has
     * happened.
     */
    fun getMaxSwipeValue(): Int {
        return mWidth - mCaptchaWidth
    }

    /**
     * Returns null only for an empty string; otherwise scales through a Matrix with filtering on.
     */
    private fun decode(base64: String, scaleX: Float = 1f, scaleY: Float = 1f): Bitmap? {
        if (TextUtils.isEmpty(base64))   return null
        val decode = Base64.decode(base64, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)

        return Matrix().run {
            postScale(scaleX, scaleY)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, this, true)
        }
    }
}
