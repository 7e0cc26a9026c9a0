/*
 * Shows history events. Each Event is bound as the record, and its timestamp, converted by
 * TimeUtils.timestampToSlashDateTime, is bound as the time text.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemHistoryListBinding
import com.pellavex.dralafen.network.Event
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder
import com.pellavex.dralafen.util.TimeUtils

class RecordListAdapter : BaseRecyclerAdapter<Event>(null) {

    override fun setVariable(data: Event, position: Int, holder: BaseViewHolder<ViewDataBinding>) {
        (holder.binding as ItemHistoryListBinding).run {
            setRecord(data)
            setTime(TimeUtils.timestampToSlashDateTime(data.timestamp))
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_history_list
    }

    /**
     * Appends to any rows already held and creates the list on the first call, then redraws
     * everything; it does not replace earlier rows.
     */
    fun addAll(data: List<Event>) {
        if (null == mData) {
            mData = ArrayList()
        }
        mData?.apply {
            addAll(data)
            notifyDataSetChanged()
        }
    }
}
