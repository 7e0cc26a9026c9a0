/*
 * Recycler adapter for a list of strings in which at most one row is marked as selected.
 * setSelected stores the position and asks for the old and new rows to be rebound. setVariable
 * then colours the selected row blue and every other row black. addData replaces the whole list in
 * place.
 */
package com.pellavex.dralafen.adapter

import android.graphics.Color
import androidx.databinding.ViewDataBinding
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemSelectorValueBinding
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder

class SelectDialogAdapter : BaseRecyclerAdapter<String>(null) {

    /**
     * -1 means no row is selected.
     */
    private var selectedPos = -1

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_selector_value
    }

    override fun setVariable(
        data: String,
        position: Int,
        holder: BaseViewHolder<ViewDataBinding>
    ) {
        val binding = holder.binding as ItemSelectorValueBinding
        binding.value = data
        binding.text.setTextColor(if (position == selectedPos) Color.BLUE else Color.BLACK)
    }

    fun addData(list: List<String>) {
        // mData starts as null because the constructor is given null, so a list is created here
        // before clear and addAll.
        if (mData == null) {
            mData = ArrayList()
        }
        mData?.clear()
        mData?.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelected(position: Int) {
        val oldPos = selectedPos
        selectedPos = position
        // The previously selected row and the given row are redrawn.
        if (oldPos != -1) notifyItemChanged(oldPos)
        notifyItemChanged(position)
    }

    fun getSelected(): String? {
        // Returns null when no row is selected or mData is null; otherwise returns the string at
        // the stored index.
        return if (-1 == selectedPos) null else mData?.get(selectedPos)
    }
}
