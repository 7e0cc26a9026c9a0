/*
 * Carries one message's fields, mostly nullable strings, plus an Int view type and an optional
 * styled copy of the content; sorting orders messages by createTime read as a number, so smaller
 * values come first.
 */
package com.pellavex.dralafen.network

import android.text.SpannableString

data class Message(
    var accessKeyId: String? = null,
    var bucketName: String? = null,
    var content: String? = null,
    var contentSpannableString: SpannableString? = null,
    var createTime: String? = null,
    var dataSourceNo: String? = null,
    var dataTimestamp: String? = null,
    var endPoint: String? = null,
    var icon: String? = null,
    var iconUrl: String? = null,
    var jsonKey: String? = null,
    var key: String? = null,
    var personNo: String? = null,
    var reportTimestamp: String? = null,
    var title: String? = null,
    var type: String? = null,
    var version: String? = null,
    var viewType: Int = 0,
    var messageNo: String? = null,
    var image: String? = null,
    var imageUrl: String? = null,
    var link: String? = null
) : Comparable<Message> {
    // 时间戳比较
    override fun compareTo(other: Message): Int {
        // Both createTime values must be non-null numeric strings, or !! or toLong throws; for
        // example 1500 against 1200 gives 300, so the result is 1.
        return when ((createTime!!.toLong() - other.createTime!!.toLong()) > 0) {
            true -> 1
            else -> (when ((createTime!!.toLong() - other.createTime!!.toLong()) == 0L) {
                true -> 0
                else -> -1
            })
        }
    }
}
