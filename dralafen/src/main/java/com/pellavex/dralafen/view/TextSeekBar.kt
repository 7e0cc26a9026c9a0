/*
 * Paints one fixed instruction string centered over a seek bar, on top of the platform's own track
 * and thumb. The paint is set up once at construction, and each draw pass recomputes the baseline
 * from the paint's font metrics, so the text stays centered at any view size.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

class TextSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatSeekBar(context, attrs, defStyleAttr) {

    /** 绘制文字的画笔（懒加载） */
    private val textPaint: Paint by lazy { Paint() }

    // 2. 初始化画笔配置（文字样式）
    init {

        // 文字属性设置
        textPaint.color = Color.parseColor("#2C2C2C") // 文字颜色（深灰色）
        textPaint.textSize = sp2px(14f) // 文字大小14sp
        textPaint.textAlign = Paint.Align.CENTER // 文字居中显示
        textPaint.isAntiAlias = true // 抗锯齿（让文字更平滑）
    }

    // 核心绘制方法：在滑块之上绘制文字
    override fun onDraw(canvas: Canvas) {
        // 调用父类方法，先完成滑块的默认绘制（轨道、滑块）
        super.onDraw(canvas)

        // 3. 计算文字的绘制位置（确保文字在SeekBar正中间）

        val fontMetrics = textPaint.fontMetrics // 获取字体度量信息
        // With height 100, top -15 and bottom 4, the baseline is 50 + 7.5 - 2 = 55.5, which puts
        // the midpoint of the glyph box at the view's center.
        val fontHeight = fontMetrics.top // 字体顶部相对基线的偏移（负值）
        val fontBottom = fontMetrics.bottom // 字体底部到基线的距离
        // 垂直居中公式：控件中心 Y - (top + bottom) / 2
        val textY = height / 2f - fontHeight / 2 - fontBottom / 2

        // 4. 绘制文字到画布
        canvas?.drawText(
            "向右拖动滑块填充拼图", // 要显示的文字
            width / 2f, // 文字X坐标（控件中心，配合CENTER对齐实现水平居中）
            textY, // 文字Y坐标（计算好的垂直居中位置）
            textPaint // 绘制用的画笔
        )
    }

    // 工具方法：将dp转换为px（适配不同屏幕密度）
    private fun dp2px(dpValue: Float): Float {
        val density = resources.displayMetrics.density // 屏幕密度因子
        return dpValue * density + 0.5f
    }

    // 工具方法：将sp转换为px（文字大小随系统字体缩放）
    private fun sp2px(spValue: Float): Float {
        val scaledDensity = resources.displayMetrics.scaledDensity // 字体缩放密度因子
        // With scaledDensity 2.0, 14 sp gives 28 + 0.5 = 28.5 px, and the added half pixel stays
        // in the float result.
        return spValue * scaledDensity + 0.5f
    }
}
