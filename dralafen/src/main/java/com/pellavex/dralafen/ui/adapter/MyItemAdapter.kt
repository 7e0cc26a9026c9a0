/*
 * Binds each MyItem through the generated binding's data variable, using a single row layout.
 */
package com.pellavex.dralafen.ui.adapter

import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemMyBinding
import com.pellavex.dralafen.entity.MyItem
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder

/**
 * toMutableList copies the list, so later changes to the caller's list do not show up here.
 */
class MyItemAdapter(mData: List<MyItem>) : BaseRecyclerAdapter<MyItem>(mData.toMutableList()) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_my
    }

    override fun setVariable(
        data: MyItem,
        position: Int,
        holder: BaseViewHolder<ViewDataBinding>
    ) {
        (holder.binding as ItemMyBinding).setData(data)
    }
}
