/*
 * Holds one batch of raw ECG samples with time, sn and signal, and renders it as one @-delimited
 * line.
 */
package com.pellavex.dralafen.entity

data class EcgOriginData(
    val time: Long = 0,
    val sn: Int = 0,
    val signal: Int = 0,
    val isInit: Boolean = false,
    val values: IntArray?
) {
    /**
     * 格式：@time@values@sn@signal@isInit
     */
    override fun toString(): String {
        // For example, time 5, values [1,2], sn 3, signal 0 and isInit false give
        // @5@1,2@3@0@false; null values leave that field empty.
        return StringBuilder().append("@").append(time)
            .append("@").append(values?.let { formatToServer(it) } ?: "")
            .append("@").append(sn)
            .append("@").append(signal)
            .append("@").append(isInit.toString()).toString()
    }

    private fun formatToServer(values: IntArray): String {
        if (values.isEmpty()) return ""
        return values.joinToString(",")
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + sn
        result = 31 * result + signal
        result = 31 * result + if (isInit) 1 else 0
        // The array is hashed by content, so equal samples held in separate arrays hash alike.
        result = 31 * result + (values?.contentHashCode() ?: 0)
        return result
    }
}
