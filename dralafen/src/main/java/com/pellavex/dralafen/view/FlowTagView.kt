/*
 * Lays out a list of strings as clickable, selectable TextView tags. They flow left to right with
 * wrapping, or sit in equal columns when column_count is positive. onMeasure builds a fresh
 * TextView per tag and sizes the group, and onLayout attaches those views and positions them using
 * the same margin rules. Clicks update selectedTags, which outlives the rebuilds, and report the
 * index, text and new state to the listener.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.pellavex.dralafen.R
import com.pellavex.dralafen.util.SystemUtils

class FlowTagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    //tag之间的间隔
    private var tagMargin = 0

    //子View集合
    private val subViews = mutableListOf<TextView>()

    //列的数量
    private var columnCount = 0

    //tag之间的回调
    private var mListener: ((Int, String, Boolean) -> Unit)? = null

    /**
     * This list holds the tag text; the views are recreated from it on every measure.
     */
    private var tags = mutableListOf<String>()

    //内边距
    private var tagPaddingLeft = 0f
    private var tagPaddingTop = 0f
    private var tagPaddingRight = 0f
    private var tagPaddingBottom = 0f

    //选择模式，111 为单选
    private var selectMode = 111

    //文字大小
    private var textSize = 20f

    //文字颜色
    private var textColor: ColorStateList = ColorStateList.valueOf(Color.BLACK)

    //被选择的tag集合
    var selectedTags = mutableSetOf<String>()

    init {
        //默认间隔
        tagMargin = SystemUtils.dp2px(context, 16f)
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagView)

        val textArrayResId = typedArray.getResourceId(R.styleable.FlowTagView_tag_array, 0)
        if (textArrayResId != 0) {
            tags = resources.getStringArray(textArrayResId).toMutableList()
        }

        // Kept in pixels and applied with COMPLEX_UNIT_PX in newSubView, so the default of 20
        // means 20 px.
        textSize = typedArray.getDimension(R.styleable.FlowTagView_text_size, textSize)

        typedArray.getColorStateList(R.styleable.FlowTagView_text_color)?.let {
            textColor = it
        }

        tagPaddingLeft = typedArray.getDimension(R.styleable.FlowTagView_tag_padding_left, 0f)
        tagPaddingTop = typedArray.getDimension(R.styleable.FlowTagView_tag_padding_top, 0f)
        tagPaddingRight = typedArray.getDimension(R.styleable.FlowTagView_tag_padding_right, 0f)
        tagPaddingBottom = typedArray.getDimension(R.styleable.FlowTagView_tag_padding_bottom, 0f)

        // The value read, or the 16 dp default when the attribute is absent, is used as pixels.
        tagMargin = typedArray.getDimensionPixelSize(R.styleable.FlowTagView_tag_margin, tagMargin)

        selectMode = typedArray.getInt(R.styleable.FlowTagView_select_mode, 111)
        columnCount = typedArray.getInt(R.styleable.FlowTagView_column_count, 0)

        typedArray.recycle()
    }

    private fun newSubView(index: Int, text: String) = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        this.text = text
        // Each tag gets its own drawable from the constant state, so one tag's selection state
        // does not show on the others.
        setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.selector_device, null)?.constantState?.newDrawable())
        setTextColor(textColor)

        // Paddings are already in pixels.
        setPadding(tagPaddingLeft.toInt(), tagPaddingTop.toInt(),
                tagPaddingRight.toInt(), tagPaddingBottom.toInt())

        this.includeFontPadding = false
        isSelected = selectedTags.contains(text)
        setOnClickListener {
            // In single mode every tag is cleared first, so the toggle below always selects the
            // clicked tag; clicking the selected tag again keeps it selected.
            if (selectMode == 111) {
                subViews.forEach {
                    it.isSelected = false
                }
                selectedTags.clear()
            }
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                selectedTags.add(text)
            } else {
                selectedTags.remove(text)
            }
            //回调出去
            mListener?.invoke(index, (it as TextView).text.toString(), it.isSelected)
        }
    }

    /**
     * 条目点击监听
     */
    fun setListener(listener: (Int, String, Boolean) -> Unit) {
        mListener = listener
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        //测量高度
        val widthContainer = MeasureSpec.getSize(widthSpec)
        var widthChild = tagMargin
        var row = 1
        var heightChild = 0
        // Views are rebuilt from tags on every measure. New views take their selected state from
        // selectedTags.
        subViews.clear()
        tags.forEachIndexed { i, text ->
            val child = newSubView(i, text)
            //如果规定了列数，就通过控制子view的测量宽度，使住view按照规定的列数这样的布局
            if (columnCount > 0) {
                // With a width of 1000 px, three columns and a 40 px margin, each tag is forced to
                // 1000 / 3 − 80 = 253 px.
                child.measure(MeasureSpec.makeMeasureSpec(widthContainer / columnCount - tagMargin * 2, MeasureSpec.EXACTLY), 0)
            } else {
                child.measure(0, 0)
            }
            val measuredWidth = child.measuredWidth + tagMargin
            // Row height comes from the last tag measured, so all tags are taken as equally tall.
            heightChild = child.measuredHeight + tagMargin
            subViews.add(child)
            // A single tag wider than the container makes the whole view measure as zero by zero,
            // with no tags.
            if (widthContainer < measuredWidth) {
                subViews.clear()
                setMeasuredDimension(0, 0)
                return
            }
            if (columnCount <= 0) {
                // A row takes a tag only if the remaining width fits its width plus one margin; a
                // new row starts with the leading margin, the tag and a trailing margin.
                if (widthContainer - widthChild < measuredWidth) {
                    //需要换行
                    widthChild = measuredWidth + tagMargin
                    row += 1
                } else {
                    widthChild += measuredWidth
                }
            }
        }
        // For 7 tags in 3 columns, ceil(7 / 3) = 3 rows; each row adds one tag height plus a
        // margin, and one extra margin sits at the top.
        setMeasuredDimension(widthContainer, (if (columnCount > 0) Math.ceil((tags.size.toDouble()) / columnCount).toInt() else row) * heightChild + tagMargin)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var widthChild = tagMargin
        var heightChild = tagMargin
        val measuredWidth = getMeasuredWidth()
        // The views built by the last onMeasure are attached here, replacing those from the
        // previous layout.
        removeAllViews()
        subViews.forEachIndexed { i, child ->
            addView(child)
            val cHeight = child.measuredHeight
            val cWidth = child.measuredWidth
            if (columnCount <= 0) {
                // A tag moves to a new row when the remaining width cannot fit it plus one
                // margin.
                if (measuredWidth - widthChild < cWidth + tagMargin) {
                    //换行了
                    heightChild += cHeight + tagMargin
                    child.layout(tagMargin, heightChild, tagMargin + cWidth, heightChild + cHeight)
                    widthChild = tagMargin + cWidth + tagMargin
                } else {
                    child.layout(widthChild, heightChild, widthChild + cWidth, heightChild + cHeight)
                    widthChild += cWidth + tagMargin
                }
            } else {
                //按列数布局
                val averageWidth = measuredWidth / columnCount
                val columnRow = i / columnCount
                val columnPos = i % columnCount
                child.layout(tagMargin + averageWidth * columnPos, tagMargin + (cHeight + tagMargin) * columnRow,
                        tagMargin + averageWidth * columnPos + cWidth, (cHeight + tagMargin) * columnRow + cHeight + tagMargin)
            }

        }
    }

    /**
     * 设置标签数组
     */
    fun setTags(tags: MutableList<String>) {
        //必须要先清除再添加，并且重新刷新一下
        if (tags.isNotEmpty()) {
            // The identity check keeps a list passed in again from being emptied; otherwise the
            // list held before is cleared in place before being replaced.
            if (this.tags !== tags) this.tags.clear()
            this.tags = tags
            // This triggers onMeasure, which rebuilds the views from the new list; an empty list
            // never gets here, so this method cannot remove all tags.
            requestLayout()
        }
    }

    /**
     * Clears the views' selected state and selectedTags.
     */
    fun unselectedAll() {
        // Only the views from the last measure are changed here; views rebuilt later read the
        // emptied selectedTags.
        subViews.forEach {
            it.isSelected = false
        }
        selectedTags.clear()
    }

}
