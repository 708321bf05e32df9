package com.obvitix.transitia.model.`object`.utility.time

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The operating hours of one weekday: time frames [start, end) in seconds from midnight UTC (the
 * schedule reads its weekday in UTC too). An unspecified day (isSpecified false) has no known hours
 * and counts as operating the whole day.
 */
class OperatingTime(
    private val isSpecified: Boolean,
    private val timeFrames: List<List<Int>>,
) {
    fun isWithinTimeFrame(date: Date): Boolean {
        if (!isSpecified) return true
        val second = secondOfDay(date)
        return timeFrames.any { it.size >= 2 && second >= it[0] && second < it[1] }
    }

    /**
     * Seconds until the frame the date is in ends, or else until the next frame of the day starts;
     * null when the day is unspecified or no frame is left.
     */
    fun timeToEndOrNextTimeFrame(date: Date): Int? {
        if (!isSpecified) return null
        val second = secondOfDay(date)
        val frames = timeFrames.filter { it.size >= 2 }
        frames.firstOrNull { second >= it[0] && second < it[1] }?.let { return it[1] - second }
        return frames.filter { it[0] > second }.minOfOrNull { it[0] }?.let { it - second }
    }

    private fun secondOfDay(date: Date): Int {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = date }
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 +
            calendar.get(Calendar.SECOND)
    }
}
