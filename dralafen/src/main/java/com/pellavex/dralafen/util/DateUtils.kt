package com.pellavex.dralafen.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    private val WEEK = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * e.g. "2023-05-06 星期六"
     */
    fun getDateAndWeek(time: Long): String {
        val c = Calendar.getInstance().apply { timeInMillis = time }
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.time) + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun isSameDay(a: Long, b: Long): Boolean {
        val ca = Calendar.getInstance().apply { timeInMillis = a }
        val cb = Calendar.getInstance().apply { timeInMillis = b }
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
    }
}
