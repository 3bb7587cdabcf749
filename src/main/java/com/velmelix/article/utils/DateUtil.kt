/*
 * Turns the gap between two Dates into Chinese text. dateDiff splits the milliseconds into days,
 * hours, minutes and seconds and shows only the coarser parts. `after` picks the single largest
 * unit, using 30-day months and 360-day years. getCurrentDate formats the current time.
 */
package com.velmelix.article.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    private const val HOUR = 60 * 60 * 1000L
    private const val DAY = 24 * HOUR
    private const val MONTH = 30 * DAY
    /**
     * A "year" here is 360 days, not a calendar year.
     */
    private const val YEAR = 360 * DAY
    fun dateDiff(start: Date, end: Date): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:sss")
        val nd = 1000 * 24 * 60 * 60.toLong() // 一天的毫秒数
        val nh = 1000 * 60 * 60.toLong() // 一小时的毫秒数
        val nm = 1000 * 60.toLong() // 一分钟的毫秒数
        val ns = 1000.toLong() // 一秒钟的毫秒数
        var diff: Long
        var day: Long = 0
        var hour: Long = 0
        var min: Long = 0
        var sec: Long = 0
        // 获得两个时间的毫秒时间差异
        return try {
            diff = end.time - start.time
            day = diff / nd // 计算差多少天
            hour = diff % nd / nh // 计算差多少小时
            min = diff % nd % nh / nm // 计算差多少分钟
            sec = diff % nd % nh % nm / ns // 计算差多少秒
            // For 90,061,000 ms (1d 1h 1m 1s), day is 1, so the result is "1天1时". For 3,661,000 ms
            // it is "0天1时1分".
            when {
                day >= 1 -> {
                    "${day}天${hour}时"
                }
                hour >= 1 -> {
                    "${day}天${hour}时${min}分"
                }
                // If end precedes start, every part is zero or negative, so the else text is
                // returned.
                sec >= 1 -> {
                    "${day}天${hour}时${min}分${sec}秒"
                }
                else -> {
                    "显示即将到期"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun after(start: Date, end: Date): String {
        val diff = end.time - start.time
        println("开始${start.time}")
        println("结束${end.time}")
        println("到期${diff}")
        println("到期时差：$diff")
        // The bounds are strict: exactly one DAY gives "24小时后", and 3 days 5 hours gives "3天后".
        return when {
            diff > YEAR -> { //大于360天
                "${diff / YEAR}年后"
            }
            diff > MONTH -> { //大于一个月
                "${diff / MONTH}月后"
            }
            diff > DAY -> { //大于一天时间
                "${diff / DAY}天后"
            }
            diff > HOUR -> { //大于一小时
                "${diff / HOUR}小时后"
            }
            diff > 60 * 1000 -> { //大于60秒
                "${diff / (60 * 1000)}分钟后"
            }
            else -> {
                "${diff / 1000}秒后"
            }
        }
    }

    /**
     * Formats with second precision in the default time zone.
     */
    fun getCurrentDate(): String {
        val date = Date(System.currentTimeMillis())
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(date)
    }
}
