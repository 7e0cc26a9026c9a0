/*
 * Draws a header filled with a vertical gradient whose bottom edge bows downward in a curve.
 * onSizeChanged rebuilds the rectangle, the curve points and the gradient for the new size, and
 * onDraw adds the curve to the path and fills it.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pellavex.dralafen.R

/**
 * 顶部弧形边框的一个view
 */
class ArcHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //弧度的高度
    private val mArcHeight = 100f

    private val paint = Paint()

    private val path = Path()

    private val startPoint = PointF(0f, 0f)

    private val endPoint = PointF(0f, 0f)

    private val controlPoint = PointF(0f, 0f)

    private val startColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)

    private val endColor = ContextCompat.getColor(context, R.color.colorPrimary)

    /**
     * Created in onSizeChanged; onDraw relies on a size change having happened first.
     */
    private lateinit var linearGradient:LinearGradient

    init {
        init(context)
    }

    fun init(context: Context) {
        with(paint){
            color = ContextCompat.getColor(context, R.color.colorPrimaryDark)
            this.isAntiAlias = true
            strokeWidth = 10f
            style = Paint.Style.FILL
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val mWidth = w.toFloat()
        val mHeight = h.toFloat()
        path.reset()
        path.moveTo(0f, 0f)
        // The rectangle covers all but the bottom mArcHeight pixels, which the curve fills.
        path.addRect(0f, 0f, mWidth, mHeight - mArcHeight, Path.Direction.CCW)

        //起点
        startPoint.x = 0f
        startPoint.y = mHeight - mArcHeight
        //终点
        endPoint.x = mWidth
        endPoint.y = mHeight - mArcHeight
        //贝塞尔控制点
        controlPoint.x = mWidth / 2 - 50
        // For h = 500 the curve ends sit at y = 400, and with the control at y = 600 its midpoint
        // lies at 0.25·400 + 0.5·600 + 0.25·400 = 500, exactly the bottom edge, at x = w/2 − 25.
        controlPoint.y = mHeight + 100

        //设置渐变颜色
        linearGradient = LinearGradient(mWidth/2, 0f, mWidth/2, mHeight, startColor,
                endColor, Shader.TileMode.MIRROR)

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The shader overrides the solid colour set in init.
        paint.shader = linearGradient
        path.moveTo(startPoint.x,startPoint.y)
        path.quadTo(controlPoint.x,controlPoint.y,endPoint.x,endPoint.y)
        canvas.drawPath(path,paint)
    }
}
