/*
 * Binds Report items to the item_report layout, and picks the background, title and date format by
 * whether the report is long. The other methods replace, append to or empty the backing list, then
 * redraw every row. Each of them first creates the list if it is null, because the base adapter is
 * built with null.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemReportBinding
import com.pellavex.dralafen.network.Report
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder
import com.pellavex.dralafen.util.TimeUtils

class ReportAdapter : BaseRecyclerAdapter<Report>(null) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_report
    }

    /**
     * Long reports get one of two fixed titles, a start and end range stacked on three lines at
     * 12sp, and their own background; other reports get the other title and a single month-day
     * date at 18sp.
     */
    override fun setVariable(data: Report, position: Int, holder: BaseViewHolder<ViewDataBinding>) {
        val mBinding = holder.binding as ItemReportBinding
        if (data.isLongReport) {
            mBinding.layout.setBackgroundResource(R.drawable.shape_long_report_item_bg)
        } else {
            mBinding.layout.setBackgroundResource(R.drawable.shape_report_item_bg)
        }
        mBinding.setName(if (data.isLongReport) "长程报告" else "心健康报告")
        mBinding.logo.setImageResource(R.drawable.logo_report)
        if (data.isLongReport) {
            mBinding.tvDate.textSize = 12f
        } else {
            mBinding.tvDate.textSize = 18f
        }

        mBinding.setDate(
            if (data.isLongReport) {
                // Long reports need startTimestamp and endTimestamp to be non-null, and other
                // reports need reportTimestamp, or the !! throws.
                TimeUtils.timestampToMonthDayTime(data.startTimestamp!!) + "\n-\n" + TimeUtils.timestampToMonthDayTime(data.endTimestamp!!)
            } else {
                TimeUtils.timestampToMonthDay(data.reportTimestamp!!)
            }
        )
    }

    fun update(newData: Report) {
        if (null == mData) mData = ArrayList()
        mData?.add(newData)
        // Redraws every row even when only one item was appended.
        notifyDataSetChanged()
    }


    /**
     * Throws when the list is still null or the position is out of range.
     */
    fun getData(position: Int): Report {
        return mData?.get(position)!!
    }

    /**
     * Replaces rather than appends, because the list is cleared first.
     */
    fun addAll(reports: List<Report>) {
        if (null == mData) mData = ArrayList()
        mData?.clear()
        mData?.addAll(reports)
        notifyDataSetChanged()
    }

    fun clear() {
        if (null == mData) mData = ArrayList()
        mData?.clear()
        notifyDataSetChanged()
    }
}
