/*
 * Provides a RecyclerView that stops its parent from intercepting touches, plus a decoration that
 * draws a copy of the most recent pinned item over the list's left edge. The adapter must extend
 * PinnedHeaderAdapter to mark pinned positions; otherwise nothing is drawn. On each onDrawOver the
 * decoration finds the nearest pinned position at or before the first visible child. It builds and
 * binds a fresh holder for that position, measures it to the list's height and draws it. The copy
 * slides left as the next pinned child's left edge moves into its width.
 */
package com.pellavex.dralafen.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PinnedRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Sent on every dispatched event, so an enclosing scroll container cannot take the gesture
        // from this list.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    abstract class PinnedHeaderAdapter<VH : ViewHolder> : Adapter<VH>() {

        /**
         * 是否为 header(pinned) position
         */
        abstract fun isPinnedPosition(pos: Int): Boolean
    }

    class HeaderItemDecoration : RecyclerView.ItemDecoration() {

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            if (parent.childCount > 0 && parent.adapter is PinnedHeaderAdapter<*>) {
                @Suppress("UNCHECKED_CAST")
                val adapter = parent.adapter as PinnedHeaderAdapter<ViewHolder>

                // If the child has no adapter position this is -1, and the backward search then
                // finds nothing.
                val firstVisiblePos = parent.getChildAdapterPosition(parent.getChildAt(0))
                val headerViewPosition = getPinnedHeaderViewPosition(firstVisiblePos, adapter)

                if (headerViewPosition != -1) {
                    // A new holder is created and bound on every draw pass. It is never attached
                    // to the list, so it is measured and laid out by hand below.
                    val headerViewHolder = adapter.createViewHolder(parent, adapter.getItemViewType(headerViewPosition))
                    adapter.onBindViewHolder(headerViewHolder, headerViewPosition)

                    val pinView = headerViewHolder.itemView

                    ensurePinnedHeaderViewLayout(pinView, parent)

                    var sectionHeaderOffsetX = 0
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        if (adapter.isPinnedPosition(parent.getChildAdapterPosition(parent.getChildAt(i)))) {
                            val next = parent.getChildAt(i)
                            // Example: header width 200 and a pinned child with left 150 give
                            // offset −50, so the incoming header pushes the old one out. A left of
                            // 0 or at least 200 leaves the offset at 0, and the last match wins.
                            if (next.left in 1 until pinView.width) {
                                sectionHeaderOffsetX = next.left - pinView.width
                            }
                        }
                    }
                    val saveCount = c.save()
                    c.translate(sectionHeaderOffsetX.toFloat(), 0f)
                    // Clipped to the header's width and the full list height after the shift.
                    c.clipRect(0f, 0f, pinView.width.toFloat(), parent.height.toFloat())
                    pinView.draw(c)
                    c.restoreToCount(saveCount)
                }
            }
        }

        //从第一个可见项向前查找最近的 pinned position
        private fun getPinnedHeaderViewPosition(firstVisiblePos: Int, adapter: PinnedHeaderAdapter<ViewHolder>): Int {
            // Walks back from the first visible position and returns -1 when no pinned position
            // exists.
            for (i in firstVisiblePos downTo 0) {
                if (adapter.isPinnedPosition(i)) {
                    return i
                }
            }
            return -1
        }

        private fun ensurePinnedHeaderViewLayout(pinView: View, recyclerView: RecyclerView) {
            // A freshly created view still has a layout request pending, so it is measured and
            // placed at the origin here.
            if (pinView.isLayoutRequested) {
                // This cast expects the item view to carry RecyclerView layout params.
                val lp = pinView.layoutParams as LayoutParams

                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                // Height is exact: a measured height of 500 with margins of 10 and 10 gives 480.
                val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.measuredHeight - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY)

                // Only a positive fixed width is kept. MATCH_PARENT and WRAP_CONTENT fall back to
                // unspecified, so the view takes its content width.
                val childWidthSpec = if (lp.width > 0) View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY) else widthSpec

                pinView.measure(childWidthSpec, heightSpec)
                pinView.layout(0, 0, pinView.measuredWidth, pinView.measuredHeight)
            }
        }
    }

}
