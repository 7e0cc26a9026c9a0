/*
 * Backs a date list with pinned headers. Each Date is a year row or a day row, chosen by its
 * isYear flag. getItemViewType picks the layout in onCreateViewHolder and the binding cast in
 * onBindViewHolder, and isPinnedPosition reuses it to pin the year rows. One selected position is
 * kept, and only that day row shows blue text. A click on any row goes to the registered listener
 * with the row position.
 */
package com.pellavex.dralafen.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemDateDayBinding
import com.pellavex.dralafen.databinding.ItemDateYearBinding
import com.pellavex.dralafen.entity.Date
import com.pellavex.dralafen.ui.base.BaseViewHolder
import com.pellavex.dralafen.ui.base.OnItemClickListener
import com.pellavex.dralafen.view.PinnedRecyclerView

class DateAdapter : PinnedRecyclerView.PinnedHeaderAdapter<BaseViewHolder<ViewDataBinding>>() {

    private var selectedPos: Int = 0
    private var VIEW_TYPE_ITEM_YEAR = 0
    private val VIEW_TYPE_ITEM_DAY = 1
    private var itemListener: OnItemClickListener? = null

    val mData: MutableList<Date> = arrayListOf()

    fun setOnItemListener(listener: OnItemClickListener?) {
        this.itemListener = listener
    }

    /**
     * Appends to the rows already held instead of replacing them, then redraws the whole list.
     */
    fun setData(data: List<Date>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Rebinds the old row first so it turns back to black, then the new one; moving from 0 to 3
     * redraws rows 0 and 3, and only row 3 is blue.
     */
    fun setSelected(position: Int) {
        notifyItemChanged(selectedPos)
        selectedPos = position
        notifyItemChanged(position)
    }

    @LayoutRes
    fun getLayoutId(viewType: Int): Int {
        // Any type other than the year type falls back to the day layout.
        return when (viewType) {
            VIEW_TYPE_ITEM_YEAR -> R.layout.item_date_year
            else -> R.layout.item_date_day
        }
    }

    // Year rows act as pinned headers
    override fun isPinnedPosition(pos: Int): Boolean {
        return getItemViewType(pos) == VIEW_TYPE_ITEM_YEAR
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            mData[position].isYear -> VIEW_TYPE_ITEM_YEAR
            else -> VIEW_TYPE_ITEM_DAY
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ViewDataBinding> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), getLayoutId(viewType), parent, false
        )
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: BaseViewHolder<ViewDataBinding>, position: Int) {
        when (getItemViewType(position)) {
            // The cast holds because onCreateViewHolder inflated the layout for this same view
            // type.
            VIEW_TYPE_ITEM_YEAR -> (holder.binding as ItemDateYearBinding).run {
                year = mData[position].value
            }
            VIEW_TYPE_ITEM_DAY -> (holder.binding as ItemDateDayBinding).run {
                day = mData[position].value
                tvDay.setTextColor(if (position == selectedPos) Color.BLUE else Color.BLACK)
            }
        }
        // Applies the new values at once, before the recycled row is drawn.
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener {
            itemListener?.onItemClick(position, it)
        }
    }
}
