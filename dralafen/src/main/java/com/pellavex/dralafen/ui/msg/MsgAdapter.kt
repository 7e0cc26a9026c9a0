/*
 * Keeps a flat list of message rows with date header rows (viewType 1) inserted ahead of the first
 * message of each day, and binds each row to its own layout. addAll and addMore deduplicate an
 * incoming batch by messageNo and sort it newest first. They then insert a header whenever the day
 * differs from lastCreateTime, attach a blue-highlighted SpannableString to each message, and
 * redraw the whole list. lastCreateTime carries the last appended message's time from one addMore
 * call to the next, so a page that continues the same day gets no second header; addAll and clear
 * reset it to 0.
 */
package com.pellavex.dralafen.ui.msg

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import androidx.databinding.ViewDataBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pellavex.dralafen.R
import com.pellavex.dralafen.databinding.ItemMsgBinding
import com.pellavex.dralafen.databinding.ItemMsgTimeBinding
import com.pellavex.dralafen.network.Message
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.BaseViewHolder
import com.pellavex.dralafen.util.DateUtils

class MsgAdapter(private val msgFragment: MsgFragment) :
    BaseRecyclerAdapter<Message>(null) {
    /**
     * View type stored on header rows built by newMessage; message rows are expected to carry 0 in
     * their own viewType.
     */
    private val VIEW_TYPE_ITEM_DATE = 1;

    private var VIEW_TYPE_ITEM_MSG = 0;
    /**
     * Creation time of the last appended message; 0 is the reset value the next batch's first
     * message is compared against.
     */
    private var lastCreateTime: Long = 0

    /**
     * Loads with the fragment's lifecycle, shows the placeholder until the image arrives, and
     * rounds corners with radius 10.
     */
    private fun glide(uri: Any, iv: ImageView) {
        Glide.with(msgFragment)
            .load(uri)
            .placeholder(R.drawable.placeholder)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(iv)
    }

    /**
     * Any unknown view type falls back to the message layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_ITEM_MSG -> {
                R.layout.item_msg
            }
            VIEW_TYPE_ITEM_DATE -> {
                R.layout.item_msg_time
            }
            else -> {
                R.layout.item_msg
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the row itself, not its position, so headers and messages can
        // sit anywhere in the list.
        return mData?.get(position)?.viewType!!;
    }

    override fun setVariable(
        data: Message,
        position: Int,
        holder: BaseViewHolder<ViewDataBinding>
    ) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            VIEW_TYPE_ITEM_MSG -> {
                val data = mData?.get(position)
                (holder.binding as ItemMsgBinding).setTitle(data?.title)
                (holder.binding as ItemMsgBinding).msg.text = data?.contentSpannableString
                // The icon comes from the image URL if there is one, otherwise from a local
                // drawable for the two report types; for any other type nothing is loaded into the
                // icon.
                if (!TextUtils.isEmpty(data?.imageUrl)) {
                    data?.imageUrl?.let {
                        glide(it, (holder.binding as ItemMsgBinding).icon)
                    }
                } else if (data?.type == "dayReport") {
                    glide(
                        R.drawable.ic_day_report,
                        (holder.binding as ItemMsgBinding).icon
                    )
                } else if (data?.type == "longtimeReport") {
                    glide(
                        R.drawable.ic_long_report,
                        (holder.binding as ItemMsgBinding).icon
                    )
                }
            }
            VIEW_TYPE_ITEM_DATE -> {
                val data = mData?.get(position)
                (holder.binding as ItemMsgTimeBinding).setCreateTime(
                    DateUtils.getDateAndWeek(
                        data?.createTime?.toLong()!!
                    )
                )
            }
        }

    }

    /**
     * Appends one message as is: no header, no deduplication and no span are added, so the row
     * shows whatever contentSpannableString it already holds.
     */
    fun update(message: Message) {
        if (mData == null) {
            mData = java.util.ArrayList()
        }
        mData?.add(message)
        this.notifyDataSetChanged()
    }

    fun getData(position: Int): Message {
        return mData?.get(position)!!
    }

    /**
     * Replaces the list; resetting lastCreateTime lets the first message of the new data get its
     * own header.
     */
    fun addAll(messages: List<Message>) {
        if (mData == null) {
            mData = java.util.ArrayList()
        }
        mData?.clear()
        lastCreateTime = 0
        addMore(messages)
    }

    fun addMore(messages: List<Message>) {
        if (mData == null) {
            mData = java.util.ArrayList()
        }
        // Deduplication only covers this batch: a messageNo already in mData is added again.
        val hashSet = HashSet<String?>()
        val arrayList = ArrayList<Message>()
        //去重
        for (message in messages) {
            if (hashSet.add(message.messageNo)) {
                arrayList.add(message)
            }
        }
        //排序
        val sortList = arrayList.sortedByDescending { it.createTime }
        for (message in sortList) {
            // Example: day A 10:00, day A 09:00, day B 20:00 after a reset give header A, msg,
            // msg, header B, msg.
            if (!DateUtils.isSameDay(lastCreateTime, message.createTime?.toLong() ?: 0)) {
                if (mData != null) {
                    mData!!.add(newMessage(message.createTime!!))
                }
            }

            val content = message.content ?: ""
            val builder = SpannableString(content)
            // The span covers characters 6 to 17 for a day report and 6 to 43 for a long-time
            // report, but only when the text contains all three of these characters.
            if (content.contains("年") && content.contains("月") && content.contains("日")) {
                if (TextUtils.equals(message.type, "dayReport")) {
                    builder.setSpan(
                        ForegroundColorSpan(Color.BLUE),
                        6,
                        17,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                if (TextUtils.equals(message.type, "longtimeReport")) {
                    builder.setSpan(
                        ForegroundColorSpan(Color.BLUE),
                        6,
                        43,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

            message.contentSpannableString = builder
            mData?.add(message)
            // Updated after each message so the next one is compared with its predecessor.
            lastCreateTime = message.createTime?.toLong()!!

        }
        notifyDataSetChanged()
    }

    fun clear() {
        if (mData == null) {
            mData = java.util.ArrayList()
        }
        mData?.clear()
        lastCreateTime = 0
        notifyDataSetChanged()
    }

    /**
     * Returns the messageNo of the last row, which the fragment sends as the paging cursor; null
     * on an empty list.
     */
    fun getMessageNo(): String? {
        mData?.let {
            return it.lastOrNull()?.messageNo
        }
        return null
    }

    private fun newMessage(time: String): Message {
        return Message(
            createTime = time, viewType = VIEW_TYPE_ITEM_DATE
        )
    }

}
