/*
 * Lists reports as time ranges. Each row's date text is the start and end timestamps, formatted by
 * TimeUtils and stacked on three lines around a dash. Whichever mutator runs first creates the
 * list: update appends one report, addAll replaces all reports, and clear empties the list.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemLongReportBinding
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder
import com.pellavex.dralafen.util.TimeUtils

class LongReportAdapter : BaseRecyclerAdapter<Report>(null) {

    override fun setVariable(data: Report, position: Int, holder: BaseViewHolder<ViewDataBinding>) {
        (holder.binding as ItemLongReportBinding).run {
            // Both timestamps must be non-null, because the !! throws otherwise.
            val start = TimeUtils.timestampToMonthDayTime(data.startTimestamp!!)
            val end = TimeUtils.timestampToMonthDayTime(data.endTimestamp!!)
            date = "$start\n-\n$end"
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_long_report
    }

    fun update(newData: Report) {
        if (null == mData) {
            mData = arrayListOf()
        }
        mData?.apply {
            add(newData)
            notifyDataSetChanged()
        }
    }

    fun getData(position: Int): Report {
        // Throws if no list exists yet or if the position is out of range.
        return mData!![position]
    }

    fun addAll(reports: List<Report>) {
        if (null == mData) {
            mData = arrayListOf()
        }
        mData?.apply {
            clear()
            addAll(reports)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        if (null == mData) {
            mData = arrayListOf()
        }
        mData?.apply {
            clear()
            notifyDataSetChanged()
        }
    }
}
