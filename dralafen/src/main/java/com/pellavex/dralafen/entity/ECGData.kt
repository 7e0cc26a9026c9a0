/*
 * ECG sample record whose equality, hash and text form use the IntArray's contents, because arrays
 * otherwise compare and hash by identity.
 */
package com.pellavex.dralafen.entity

data class ECGData(
    val time: Long = 0L,
    val isLost: Boolean?,
    val values: IntArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ECGData) return false

        if (time != other.time) return false
        if (isLost != other.isLost) return false
        // Two records holding separate arrays [1, 2] are equal here, and two null arrays also
        // count as equal.
        if (!(values contentEquals other.values)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + (isLost?.hashCode() ?: 0)
        result = 31 * result + (values?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ECGData(time=$time, isLost=$isLost, values=${values?.contentToString()})"
    }
}
