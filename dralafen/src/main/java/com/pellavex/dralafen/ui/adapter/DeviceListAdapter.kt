/*
 * Shows devices as single-choice rows. setVariable binds each DeviceEntity and ticks its checkbox
 * only at selectedPos, and setSelectedPos rebinds the old and new rows to move the tick.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemDeviceListBinding
import com.pellavex.dralafen.entity.DeviceEntity
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder

class DeviceListAdapter : BaseRecyclerAdapter<DeviceEntity>(null) {

    private var selectedPos = 0

    override fun setVariable(data: DeviceEntity, position: Int, holder: BaseViewHolder<ViewDataBinding>) {
        (holder.binding as ItemDeviceListBinding).run {
            setData(data)
            cbDevice.isChecked = position == selectedPos
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_device_list
    }

    fun setSelectedPos(position: Int) {
        notifyItemChanged(selectedPos)
        this.selectedPos = position
        notifyItemChanged(position)
    }

    fun getSelectedDevice(): DeviceEntity? {
        // A selectedPos of -1 means nothing is chosen and yields null, as does a list that has not
        // been created yet.
        return if (-1 != selectedPos) mData?.get(selectedPos) else null
    }

    /**
     * Creates the list on first use and appends one device; the same device can be added twice.
     */
    fun update(newData: DeviceEntity) {
        if (null == mData) {
            mData = arrayListOf()
        }
        mData?.apply {
            add(newData)
            notifyDataSetChanged()
        }
    }
}
