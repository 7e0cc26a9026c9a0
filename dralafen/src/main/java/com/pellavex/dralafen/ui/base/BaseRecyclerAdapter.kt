/*
 * Generic RecyclerView adapter over a nullable mutable list. Subclasses pick a layout per view
 * type and fill each data-binding row in setVariable. The adapter inflates the rows, forces their
 * bindings to run and reports clicks to a single listener.
 */
package com.pellavex.dralafen.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(var mData: MutableList<T>?) : RecyclerView.Adapter<BaseViewHolder<ViewDataBinding>>() {

    private var itemListener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener?) {
        itemListener = listener
    }

    abstract fun getLayoutId(viewType: Int) : Int
    abstract fun setVariable(data: T, position: Int, holder: BaseViewHolder<ViewDataBinding>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<ViewDataBinding> {
        val layoutId = getLayoutId(viewType)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layoutId, parent, false)
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewDataBinding>, position: Int) {
        // A null mData gives getItemCount 0, so this line is not reached then. The elvis return
        // skips only null elements.
        val data = getItemData(position) ?: return
        setVariable(data, position, holder)

        // 手动刷新，不然页面显示可能不正常
        holder.binding.executePendingBindings()

        // The listener gets the position as it was when this row was bound.
        holder.binding.root.setOnClickListener { itemListener?.onItemClick(position, it) }
    }

    override fun getItemCount() = mData?.size ?: 0
    fun getData() = mData
    /**
     * Throws if mData is null, and throws IndexOutOfBoundsException for a position outside the
     * list.
     */
    fun getItemData(position: Int) = mData!![position]
}
