/*
 * Formats and parses wall-clock times with SimpleDateFormat patterns held here as string
 * constants, and gives the number of days in a month. Each call builds its own formatter using the
 * device's default locale and time zone, so calls share no state.
 */
package com.valrobex.tigercloud.utils

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    val DATE_FORMAT = "yyyy-MM-dd"
    val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    val FORMAT_YYYY_MM = "yyyy-MM"
    val FORMAT_YYYY = "yyyy"

    val FORMAT_HH_MM = "HH:mm"
    val FORMAT_HH_MM_SS = "HH:mm:ss"
    val FORMAT_MM_SS = "mm:ss"
    val FORMAT_MM_DD_HH_MM = "MM-dd HH:mm"
    val FORMAT_MM_DD_HH_MM_SS = "MM-dd HH:mm:ss"
    val FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"
    val FORMAT_YYYY2MM2DD = "yyyy.MM.dd"
    val FORMAT_YYYY2MM2DD_HH_MM = "yyyy.MM.dd HH:mm"

    val FORMAT_MMCDD_HH_MM = "MM月dd日 HH:mm"

    val FORMAT_MMCDD = "MM月dd日"

    val FORMAT_YYYYCMMCDD = "yyyy年MM月dd日"

    /**
     * 当前时间
     *
     * @param format String
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    fun getCurrentTime(format: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(Date())
    }

    fun getTimeByTimestamp(format: String, timestamp: Long): String {
        val date = Date(timestamp)
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(date)
    }

    /**
     * Returns epoch milliseconds for text read in the default time zone; parse throws
     * ParseException when the text does not match the pattern.
     */
    fun getTimestamp(format: String, time: String): Long {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        val date = dateFormat.parse(time)
        return date.time
    }

    /**
     * Month is 1-based, so 1 is January; values outside 1..12 fall through to 30.
     */
    fun getMonthOfDay(year: Int, month: Int): Int {
        when (month) {
            1, 3, 5, 7, 8, 10, 12 ->
                return 31
            4, 6, 9, 11 ->
                return 30
            2 -> {
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 gives 28.
                return if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    29
                } else {
                    28
                }
            }
            else -> return 30
        }
    }
}
