/*
 * Converts between calendar fields, date strings and epoch-millisecond timestamps. Every
 * SimpleDateFormat here uses the device's default locale and time zone. The parsing methods return
 * milliseconds as decimal text, and several formatting methods take that text back, so values
 * round-trip through strings. A new formatter is built on each call.
 */
package com.pellavex.dralafen.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * 时间格式化
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    @JvmStatic
    fun formatDate(year: Int, month: Int, day: Int): String {
        // Month and day are padded to two digits only when they are below 10; month 3 and day 12
        // become "03" and "12". The year is printed as is, and no value is range-checked, so month
        // 13 passes through.
        return "$year-" +
                "${if (month < 10) "0$month" else "${month}"}-" +
                "${if (day < 10) "0$day" else day}"
    }

    /**
     * 时间格式化
     *
     * @param year
     * @param month
     */
    @JvmStatic
    fun formatDate(year: Int, month: Int): String {
        return "$year-${if (month < 10) "0$month" else "${month}"}"
    }

    /**
     * 字符串转时间戳
     *
     * @param str
     * @return
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun strToTimestamp(str: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Parses to midnight in the default time zone and returns the epoch milliseconds as text.
        // Unparsable input throws ParseException. SimpleDateFormat is lenient by default, so day
        // 32 rolls over into the next month.
        return sdf.parse(str)!!.time.toString()
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun monthToTimestamp(str: String): String {
        // Gives midnight, local time, on the first day of the given month.
        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        return sdf.parse(str)!!.time.toString()
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    @JvmStatic
    fun timestampToStr(timestamp: String): String {
        // The string must be plain epoch milliseconds, as strToTimestamp returns; any other text
        // makes toLong() throw NumberFormatException.
        val date = Date(timestamp.toLong())
        val formatBuilder = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatBuilder.format(date)
    }

    @JvmStatic
    fun timestampToStr(timestamp: Long): String {
        val date = Date(timestamp)
        val formatBuilder = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return formatBuilder.format(date)
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    @JvmStatic
    fun timestampToMonthDay(timestamp: String): String {
        val date = Date(timestamp.toLong())
        // 月 and 日 are literal characters in the pattern; only MM and dd are replaced.
        val formatBuilder = SimpleDateFormat("MM月dd日", Locale.getDefault())
        return formatBuilder.format(date)
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    @JvmStatic
    fun timestampToSlashDateTime(timestamp: String): String {
        val date = Date(timestamp.toLong())
        // HH is the 24-hour clock, so hours run from 00 to 23 with no AM/PM marker.
        val formatBuilder = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        return formatBuilder.format(date)
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    @JvmStatic
    fun timestampToMonthDayTime(timestamp: String): String {
        val date = Date(timestamp.toLong())
        val formatBuilder = SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault())
        return formatBuilder.format(date)
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    @JvmStatic
    fun timestampToDateTime(timestamp: Long): String {
        val date = Date(timestamp)
        val formatBuilder = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return formatBuilder.format(date)
    }
}
